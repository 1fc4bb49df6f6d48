/*
 * Upload progress states coded 0 to 4 and read via getStatus; FAIL (2) marks a failed send, while
 * ERROR (4) marks a server exception.
 */
package com.landario.laobanmeng.services.enums;

public enum UploadStatus {

    DEF(0),//默认状态
    SENDING(1),//发送中
    FAIL(2),//发送失败
    SUCCESS(3),//发送成功
    ERROR(4);//服务器异常

    private int status;

    UploadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
