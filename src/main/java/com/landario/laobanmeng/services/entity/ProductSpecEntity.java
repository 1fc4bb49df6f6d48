package com.landario.laobanmeng.services.entity;

import lombok.Data;

@Data
public class ProductSpecEntity extends BaseEntity{

    private String discount;
    private String id;
    private String origin_price;
    private String sale_price;
    private String spec;
    private int stock_nums;
    private String unit;
    private String create_data;
    private String last_update_date;
    private int sale_nums; // 已销售的数量

    /**
     * Builds a new instance and copies fields one at a time, so a field added to this class must
     * also be copied here. This body never throws the declared exception.
     */
    @Override
    public ProductSpecEntity clone() throws CloneNotSupportedException {
        ProductSpecEntity entity = new ProductSpecEntity();
        entity.setOrigin_price(origin_price);
        entity.setId(id);
        entity.setDiscount(discount);
        entity.setSale_price(sale_price);
        entity.setSpec(spec);
        entity.setStock_nums(stock_nums);
        entity.setUnit(unit);
        entity.setCreate_data(create_data);
        entity.setLast_update_date(last_update_date);
        entity.setSale_nums(sale_nums);
        return entity;
    }
}
