/*
 * Serializable bean carrying a version number, a download URL and a size, each held as a nullable
 * wrapper with a plain getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * The latest app version; size in KB.
 */
public class SystemApp implements Serializable {

    /**
     * Boxed Integer, so a caller comparing versions must check for null before unboxing.
     */
    private Integer versionNumber;
    private String downloadUrl;
    private Long size;

    public Integer getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Integer versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
