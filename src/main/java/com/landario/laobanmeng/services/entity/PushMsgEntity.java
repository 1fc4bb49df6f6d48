/*
 * A pushed message's creation date, title and text, all strings, with @Data accessors.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class PushMsgEntity implements Serializable {
    private String create_date;
    private String title;
    private String message;
}
