/*
 * Reply extending BaseResEntity that adds the numeric user_id.
 */
package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class RegisterResEntity extends BaseResEntity {
    private long user_id;
}
