/*
 * Lombok data class holding payment-signing fields, which Gson serializes under their own names.
 */
package com.landario.laobanmeng.services.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayWechatSignEntity implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Gson uses the JSON key package here, since that word is reserved in Java.
     */
    @SerializedName("package")
    private String packagx;
    private String paySign;
}
