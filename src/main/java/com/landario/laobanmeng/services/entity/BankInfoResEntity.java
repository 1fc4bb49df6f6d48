/*
 * Response carrying a single BankInfoEntity alongside the inherited status and desc.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class BankInfoResEntity extends BaseResEntity {
    private BankInfoEntity infos;

}
