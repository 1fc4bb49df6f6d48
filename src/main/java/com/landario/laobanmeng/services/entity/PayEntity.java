/*
 * Carries one payment's trade number, payment info and method, with Lombok-generated accessors.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayEntity implements Serializable {
    private String out_trade_no;   // 订单编号
    private String payInfos;       // 支付信息
    private String type;           // 支付方式
}
