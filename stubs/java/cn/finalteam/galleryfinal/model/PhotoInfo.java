/*
 * Stand-in for GalleryFinal's PhotoInfo (cn.finalteam.galleryfinal.model), which no registry
 * serves: one picked photo.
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
