package com.landario.laobanmeng.services.entity;

import java.util.List;

import lombok.Data;

/**
 * A schedule point; imageList is the app's own list of pictures picked for it.
 */
@Data
public class SchedulePointEntity extends BaseEntity {
    private String id;
    private String item_name;
    private String plan_start_date;
    private String plan_end_date;
    private String real_start_date;
    private String real_end_date;
    private String pics;
    private List<ImageUploadEntity> imageList;
}
