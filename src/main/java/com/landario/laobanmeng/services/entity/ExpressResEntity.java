package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * Generated equals ignores BaseResEntity fields and compares only info.
 */
@Data
public class ExpressResEntity extends BaseResEntity {

    private ExpressEntity info;
}
