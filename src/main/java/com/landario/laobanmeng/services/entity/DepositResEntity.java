/*
 * Wraps a single DepositEntity in the infos field of a BaseResEntity; equals and hashCode include
 * the parent's fields.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DepositResEntity extends BaseResEntity {

    /**
     * infos : {"deposit_cost":"string","user_score":"string","wallet_cost":"string"}
     */
    private DepositEntity infos;

}
