/*
 * Serializable data holder with one string field, pics; Lombok's @Data generates its accessors.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ProjectInfoEntity implements Serializable {
    private String pics;
}
