/*
 * Shop order that can sit in a multi-type list adapter of the BaseRecyclerViewAdapterHelper
 * library by extending MultiItemEntity. It holds the order number and status, the receiver's
 * details, the shop's name and logo, the express fee, and its products in product_list.
 */
package com.landario.laobanmeng.services.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ShopOrderListInfoEntity extends MultiItemEntity implements Serializable {
    private String id;
    private String user_code;
    private String shop_order_no;
    private String order_status;
    private String receipt_name;
    private String receipt_mobile;
    private String receipt_address;
    private String shop_name;
    private String shop_logo;
    private String express_fee;
    private List<ShopOrderListInfoProductEntity> product_list;
}
