/*
 * Response whose rows each carry an id, a name and value pair, and a selection flag. Lombok
 * generates the accessors, and equals includes the BaseResEntity fields.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 描述：商务专区 列表返回 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class InfoListResEntity extends BaseResEntity {

    private List<Item> rows;

    @Data
    public static class Item implements Serializable {

        private int id;
        private String item_name;
        private String item_value;
        private boolean isSelected;

    }
}
