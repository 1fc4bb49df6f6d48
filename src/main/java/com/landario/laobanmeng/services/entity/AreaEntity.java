/*
 * Holds one area record as Strings, with accessors generated by Lombok's @Data.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class AreaEntity implements Serializable {
    private String area_name;
    private String isleaf;
    private String area_type;
    private String parent_id;
    private String levels;
    private String id;

}
