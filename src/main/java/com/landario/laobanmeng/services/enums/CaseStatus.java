/*
 * Stages of a case, each with an integer code; a phase's begin code is one digit and its
 * sub-stages append a digit, as 3, 31, 32.
 */
package com.landario.laobanmeng.services.enums;

public enum CaseStatus {
    NEW(0),

    DESIGNER_BEGIN(1),
    DESIGNER_COOP(11),
    //设计结束
    DESIGNER_END(12),

    SUPERVISOR_BEGIN(2),
    SUPERVISOR_COOP(21),
    //监理结束
    SUPERVISOR_END(22),

    WORK_BEGIN(3),
    WORK_COOP(31),
    WORK_END(32),//装修结束

    FINISH(4),//完成状态

    CANCEL(5),

    DISCARD(6);

    private int status;

    CaseStatus(int status) {
        this.status = status;
    }
}
