package com.landario.laobanmeng.services.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Local profile of an IM contact, keyed by the upper-cased IM id (hxId).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IMUserInfoEntity {
    private Long id;
    private String hxId;
    private String avatar;
    private String username;
    private String userId;
}
