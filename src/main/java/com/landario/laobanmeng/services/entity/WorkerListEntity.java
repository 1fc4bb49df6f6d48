package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

// Workers are the same when their user ids match, whatever their selection
@Data
@EqualsAndHashCode(of = "user_id")
public class WorkerListEntity implements Serializable {
    private String user_id;
    private String user_avatar;
    private String user_name;
    private String work_mater_name;
    private String multi_score;
    private int join_project;
    private boolean selected;
}
