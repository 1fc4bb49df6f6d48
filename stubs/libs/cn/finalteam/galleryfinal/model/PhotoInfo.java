/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): one picked photo, as a
 * local file path. Own code written from the app's callers.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
