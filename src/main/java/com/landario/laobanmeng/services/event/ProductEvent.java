/*
 * Pairs an int type with a ProductDetailResEntity.ProductInfo, both set after construction through
 * Lombok setters.
 */
package com.landario.laobanmeng.services.event;

import com.landario.laobanmeng.services.entity.ProductDetailResEntity;

import lombok.Data;

@Data
public class ProductEvent {
    private int type;
    private ProductDetailResEntity.ProductInfo productInfo;
}
