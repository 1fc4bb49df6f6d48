package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * A case to save; Gson turns it into the request keys, so field names are the keys.
 */
@Data
public class HistoryUpdateEntity implements Serializable {
    private Long id;
    private String title;
    private int cate_id;
    private int style_id;
    private String address_detail;
    private String area;
    private String sessionid;
    private Long user_id;
    private String cover;
    private String cycle_cover;
    private int district_id;
}
