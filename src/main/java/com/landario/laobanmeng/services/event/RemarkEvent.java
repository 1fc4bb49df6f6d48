/*
 * Carries a remark message about the item identified by id, from remarkUserId, with type
 * TYPE_REPAIR (1) or TYPE_DECORATE (2).
 */
package com.landario.laobanmeng.services.event;

import java.io.Serializable;

import lombok.Data;

@Data
public class RemarkEvent implements Serializable {

    public static final int TYPE_REPAIR = 1;
    public static final int TYPE_DECORATE = 2;

    private String id;
    private String remarkUserId;
    private String message;
    private int type;//1:repair 2:decorate

}
