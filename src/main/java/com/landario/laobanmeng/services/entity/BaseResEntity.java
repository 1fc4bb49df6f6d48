/*
 * Common response header: a numeric status code and a description text.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseResEntity  implements Serializable {
    private int status;
    private String desc;
}
