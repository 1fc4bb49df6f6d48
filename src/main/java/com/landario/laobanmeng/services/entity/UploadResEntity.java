/*
 * Upload response whose resultMap holds a nested FileInfo with a message and relative path.
 */
package com.landario.laobanmeng.services.entity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UploadResEntity extends BaseResEntity {

    private FileInfo resultMap;

    @Data
    public static class FileInfo implements Serializable {
        private String message;
        private String relative_path;
    }

}
