/*
 * Describes one image upload: its local file, remote paths, a status code, a file hash and
 * progress. Instances are persisted by ImageUploadEntityDao. Lombok generates the accessors,
 * equals and toString, but the explicit setLocalPath replaces the generated setter.
 */
package com.landario.laobanmeng.services.entity;

import com.landario.laobanmeng.services.utils.FileUtil;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ImageUploadEntity implements Serializable {

    /**
     * These values are the uploadStatus codes listed in that field's comment.
     */
    public static final int DEF = 0;
    public static final int SENDING = 1;
    public static final int FAIL = 2;
    public static final int SUCCESS = 3;
    public static final int ERROR = 4;
    private static final long serialVersionUID = 1L;

    private Long id;

    private int uploadStatus;//上传状态 0：未上传，1：上传中，2：上传失败，3：上传成功，4：出错
    private String localPath;//本地图片地址
    private String relative_path;//相对地址
    private String message;//完整地址
    private String fileMd5;
    private String originPath;//原图地址

    /**
     * This field is not set by the constructor and has no column in the DAO, so it is not
     * persisted and reads back as 0.
     */
    private int progress;

    /**
     * Used by the DAO when reading rows; fileMd5 is stored exactly as passed, and the file is not
     * hashed here.
     */
    public ImageUploadEntity(Long id, int uploadStatus, String localPath, String relative_path, String message,
            String fileMd5, String originPath) {
        this.id = id;
        this.uploadStatus = uploadStatus;
        this.localPath = localPath;
        this.relative_path = relative_path;
        this.message = message;
        this.fileMd5 = fileMd5;
        this.originPath = originPath;
    }

    /**
     * Setting the local path also recomputes fileMd5. If hashing throws, the trace is printed and
     * fileMd5 is cleared.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        try {
            fileMd5 = FileUtil.getFileMd5(localPath);
        } catch (Exception e) {
            fileMd5 = null;
            e.printStackTrace();
        }
    }

}
