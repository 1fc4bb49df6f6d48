/*
 * One remark: the author's avatar and name, the date, the text, and star_nums as an int count.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class RemarkEntity implements Serializable {
    private String user_avatar;
    private String user_name;
    private String create_date;
    private String msg;
    private int star_nums;
}
