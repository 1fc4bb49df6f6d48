/*
 * Carries the deposit, score and wallet amounts as strings, with Lombok-generated accessors.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class DepositEntity implements Serializable {

    private String deposit_cost;
    private String user_score;
    private String wallet_cost;
}
