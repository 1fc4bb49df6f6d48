/*
 * Response carrying a single text context field, with Lombok-generated accessors.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class DescResEntity extends BaseResEntity {

    private String context;
}
