/*
 * Serializable data holder with one string, user_name; @Data generates the getters, setters and
 * equality.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class MyFellowEntity implements Serializable {
    private String user_name;
}
