/*
 * Holds one bank card's details as plain strings; Lombok @Data generates the getters, setters,
 * equals, hashCode and toString.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class BankInfoEntity extends BaseEntity{
    private String accountno;
    private String bank_name;
    private String bank_tel;
    private String bank_url;
    private String bankpremobile;
    private String card_brand;
    private String card_type;
    private String id;
    private String idcardcode;
    private String status;

}
