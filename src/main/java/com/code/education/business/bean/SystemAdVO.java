/*
 * Serializable bean holding two strings, an image string and an objId, each read and written
 * through a plain getter and setter pair.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A banner of the home page.
 */
public class SystemAdVO implements Serializable {

    private String image;
    private String objId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }
}
