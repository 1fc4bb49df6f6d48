/*
 * Designer workflow states with integer codes read via getStatus; the measure, draft and project
 * steps use three-digit codes whose last digit separates upload (0), passed (1) and failed (2), as
 * 140, 141 and 142.
 */
package com.landario.laobanmeng.services.enums;

public enum DesignerStatus {
    ORIGINAL(10),
    //设计师中标
    COOP(11),
    //设计师已提交尺寸预约
    BOOK_MEASURE(12),
    //测量通过
    MEASURED_PASSED(131),
    //测量不通过
    MEASURED_FAILED(132),

    DRAFT_UPLOAD(140),
    //初步设计方案通过
    DRAFT_PASSED(141),
    //初步设计方案不通过
    DRAFT_FAILED(142),

    PROJECT_UPLOAD(150),
    //深化设计方案通过
    PROJECT_PASSED(151),
    //深化设计方案不通过
    PROJECT_FAILED(152),

    //客户已审核深化方案
    PROJECT_ACCEPTED(511),
    //客户拒绝深化方案
    PROJECT_REJECTED(512),

    PROJECT_CIRCLE(170);

    private int status;

    DesignerStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
