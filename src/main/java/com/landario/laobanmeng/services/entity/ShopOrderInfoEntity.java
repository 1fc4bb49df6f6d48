package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

@Data
public class ShopOrderInfoEntity extends BaseResEntity{


    /*totalAmount	 string	合计费用
    boss_coin_rate	 string	使用老板币的比例
    address	 object	收货地址
    boss_coin_valid	 string	返回当前用户的有效期限内的老板币数量
    totalExpressFee	 string	运费
    boss_coin	 string	当前订单能使用多少个百分比比例的老板币
    groupedList	 array	商品列表信息*/

    private String totalAmount;// string	合计费用
    /**
     * This rate and the amounts are strings; parse them before computing totals.
     */
    private String boss_coin_rate;// string	使用老板币的比例
    private AddressEntity address;// object	收货地址
    private String boss_coin_valid;//	 string	返回当前用户的有效期限内的老板币数量
    private String totalExpressFee;//	 string	运费
    private String boss_coin;//	 string	当前订单能使用多少个百分比比例的老板币
    /**
     * An unset list stays null, not empty; check before iterating.
     */
    private List<CartShopEntity> groupedList; //	 array	商品列表信息

}
