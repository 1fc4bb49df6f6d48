package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.enums.UploadFileType;
import com.landario.laobanmeng.services.enums.UploadStatus;

import lombok.Data;

@Data
public class UploadEvent<T> {
    /**
     * Starts at DEF instead of null, so readers can compare it without a null check.
     */
    private UploadStatus uploadStatus = UploadStatus.DEF;
    private UploadFileType uploadFileType;
    private String uuid;
    private T payload;

    public void setUploadFileType(UploadFileType uploadFileType) {
        this.uploadFileType = uploadFileType;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
