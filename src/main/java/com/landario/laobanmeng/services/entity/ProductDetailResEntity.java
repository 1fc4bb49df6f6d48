/*
 * Response holding one product's details: it extends BaseResEntity with the product's own fields
 * and its shop's fields, each a Lombok data object.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ProductDetailResEntity extends BaseResEntity {

    private ProductInfo infos;
    private ShopInfoEntity shopInfos;

    @Data
    public static class ProductInfo  implements Serializable{
        private long cate_id;
        private String cate_name;
        private String code;
        private String cover;
        private String cycle_cover;
        private long id;
        private String name;
        /**
         * Prices are kept as strings, so any arithmetic needs parsing first.
         */
        private String origin_price;
        private String product_details;
        private String product_params;
        private String sale_price;
        private List<ProductSpecEntity> specs;
    }
}
