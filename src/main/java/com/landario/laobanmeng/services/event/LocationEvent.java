/*
 * Carries the outcome of a location request: status gives success or failure, message the error
 * text, address and resultLocation the result, and tag tells which request it answers.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.enums.Status;

import java.io.Serializable;

import lombok.Data;

@Data
public class LocationEvent implements Serializable {

    private String message;//定位返回结果报错提示信息
    private String address;//定位后的详细地址
    private String tag;//执行定位的标记
    private Status status;//定位结果状态
    private AreaEntity resultLocation;


    /**
     * Because an explicit constructor is present, Lombok generates no other constructor, so every
     * instance is built with all five values, any of which may be null.
     */
    public LocationEvent(String message, String address, String tag, Status status, AreaEntity resultLocation) {
        this.message = message;
        this.address = address;
        this.tag = tag;
        this.status = status;
        this.resultLocation = resultLocation;
    }
}
