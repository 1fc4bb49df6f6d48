/*
 * Product list entry as a Lombok data class.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class ProductEntity implements Serializable {

    private String code;
    private String cover;
    private long id;
    private String name;
    private String origin_price;
    private String sale_price;
    private List<ProductSpecEntity> specs;
}
