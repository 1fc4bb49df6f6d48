/*
 * Response wrapping a list of bank card entries under rows.
 */
package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

@Data
public class BankListResEntity extends BaseResEntity {
    private List<BankListEntity> rows;
}
