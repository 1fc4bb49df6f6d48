/*
 * Response whose nested serializable SignInfos carries a trade number, subject, fee and pay info,
 * all as strings; Lombok @Data generates the accessors.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DepositSignEntity extends BaseResEntity {
    private SignInfos infos;

    @Data
    public static class SignInfos implements Serializable {
        private String out_trade_no;
        private String subject;
        private String total_fee;
        private String payInfos;
    }
}
