package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

/**
 * Generated equals ignores BaseResEntity fields and compares only info.
 */
@Data
public class ExpressResEntity extends BaseResEntity {

    private ExpressEntity info;
    /** The carriers, from the express company list. */
    private List<ExpressEntity> rows;
}
