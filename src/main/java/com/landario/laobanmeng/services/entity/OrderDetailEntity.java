/*
 * Groups one order's full detail: measurement, base info, two project-info stages, customer-info
 * roles and two URLs, with Lombok-generated accessors.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class OrderDetailEntity implements Serializable {
    private MeasureInfoEntity measureInfos;
    private OrderBaseInfoEntity orderBaseInfos;
    private ProjectInfoEntity preDesignInfos;
    private ProjectInfoEntity designDetailInfos;
    private CustomerInfoEntity sjsUserInfos;
    /**
     * The only list-valued role; each of the other three roles holds a single entry.
     */
    private List<CustomerInfoEntity> gbUserInfos;
    private CustomerInfoEntity jlUserInfos;
    private CustomerInfoEntity yzUserInfos;
    private String workDetailUrl;
    private String offerDeatilUrl;
}
