/*
 * Describes one order as an item of a multi-item list, with location, budget, category, style,
 * customer and status fields, plus integer codes for an order's designer sub-states. Lombok builds
 * accessors from the underscored names, such as getOrder_no(), and equality rests on one field.
 */
package com.landario.laobanmeng.services.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

// Orders are considered equal when their order numbers match
@Data
@EqualsAndHashCode(of = "order_no")
public class OrderEntity extends MultiItemEntity implements Serializable {
    private String address_detail;         // 详情地址
    private String area_size;              // 面积
    /**
     * The budget range is kept as two strings, so numeric comparison needs parsing first.
     */
    private String budget_max_fee;         // 最大预算费用
    private String budget_min_fee;         // 最小预算费用
    private long cate_id;                  // 分类ID
    private String cate_name;              // 分类名称
    private String city;                   // 城市
    private String create_date;
    private String district;               // 区域
    private int district_id;
    /**
     * A boxed Long, so it can be null when unset, whereas the primitive cate_id and user_id
     * default to 0.
     */
    private Long id;                        // 订单ID
    private String order_no;               // 订单号
    private String province;               // 省份
    private int style_id;                  // 风格ID
    private String style_name;             // 风格名称
    private String user_avatar;            // 用户头像
    private String user_code;              // 用户账户编码
    private long user_id;                  // 用户ID
    private String user_name;              // 用户名
    private String user_nick;              // 用户昵称
    private int is_eval;                   // 是否评论过订单
    private int sjs_status;                // 订单在设计师下的子状态
    private int reduce_user_score;         // 减用户积分
    private int btn_type;                  // 按钮类型
    private int status;                    // 状态

    /**
     * From 130 on, the tens digit marks the stage (13 measuring, 14 first draft, 15 project
     * report) and the last digit the outcome (0 uploaded, 1 approved, 2 rejected); for example,
     * 141 is an approved first draft.
     */
    public static final int DESIGNER_STATUS_ORIGINAL = 10;//原始状态（刚下单）
    public static final int DESIGNER_STATUS_COOP = 11;//合作订单
    public static final int DESIGNER_STATUS_BOOK_MEASURE = 12;//量房预约
    public static final int DESIGNER_STATUS_MEASURED_UPLOAD = 130;//已量房上传
    public static final int DESIGNER_STATUS_MEASURED_PASSED = 131;//已量房审核通过
    public static final int DESIGNER_STATUS_MEASURED_FAILED = 132;//已量房审核驳回
    public static final int DESIGNER_STATUS_DRAFT_UPLOAD = 140;//已完成初稿设计上传
    public static final int DESIGNER_STATUS_DRAFT_PASSED = 141;//已完成初稿设计审核通过
    public static final int DESIGNER_STATUS_DRAFT_FAILED = 142;//已完成初稿设计审核驳回
    public static final int DESIGNER_STATUS_PROJECT_UPLOAD = 150;//已完成项目汇报上传
    public static final int DESIGNER_STATUS_PROJECT_PASSED = 151;//已完成项目汇报审核通过
    public static final int DESIGNER_STATUS_PROJECT_FAILED = 152;//已完成项目汇报审核驳回
    public static final int DESIGNER_STATUS_PROJECT_CIRCLE = 170;//工程进度圈圈工程完工
    /**
     * Adds a fourth digit to 151, an approved project report: 1511 means acceptance was confirmed
     * and 1512 that it was rejected.
     */
    public static final int DESIGNER_STATUS_PROJECT_ACCEPTED = 1511;//已完成项目信息验收确认通过
    public static final int DESIGNER_STATUS_PROJECT_REJECTED = 1512;//已完成项目信息验收确认驳回
}
