package com.landario.laobanmeng.services.entity;

import lombok.Data;

/**
 * 店铺管理-店铺信息  shopInfo
 */

@Data
public class ShopInfoEntity extends BaseEntity {


    /*address_detail	string	地址详情
    area_code	string	区县编号
    business_conver	string	经营范围
    business_rever_coner	string	主营类目
    code	string	店号
    cretate_date	string	创建时间
    id	string	ID
    last_update_date	string	最后修改时间
    lat	string	纬度
    lng	string	经度
    logo	string	店铺logo
    name	string	店铺名称
    shop_detail	string	店铺描述
    shop_phone	string	店铺联系电话
    shop_user_id	string	店主ID
    status	string	状态
    user_id	string	要提交状态为审核中的用户ID*/

    private String name; //	string	店铺名称
    /**
     * Lombok's equals and hashCode use only these fields, not BaseEntity's.
     */
    private String id; //	string	ID
    private String code; //	string	店号
    private String logo; //	string	店铺logo
    private String status; //	string	状态
    private String shop_user_id; //	string	店主ID
    private String address_detail; //	string	地址详情
    /**
     * Latitude and longitude are held as strings, so parse them before any distance or map
     * arithmetic.
     */
    private String lat; //	string	纬度
    private String lng; //	string	经度
    private String shop_phone; //	string	店铺联系电话
    private String business_conver; //	string	经营范围
    private String last_update_date; //	string	最后修改时间
    private String shop_detail; //	string	店铺描述
    private String business_rever_coner; //	string	主营类目
    private String area_code; //	string	区县编号
    private String user_id; // 要提交状态为审核中的用户ID
    /**
     * The field keeps the listed key's spelling, so Lombok names the getter getCretate_date.
     */
    private String cretate_date; //    string	创建时间

}
