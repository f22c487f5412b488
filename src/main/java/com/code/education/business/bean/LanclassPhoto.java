package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A photo of a lesson; islocalImage marks one picked on the phone and not yet uploaded.
 */
public class LanclassPhoto implements Serializable {

    private Long id;
    private String fileId;
    private boolean islocalImage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isIslocalImage() {
        return islocalImage;
    }

    public void setIslocalImage(boolean islocalImage) {
        this.islocalImage = islocalImage;
    }
}
