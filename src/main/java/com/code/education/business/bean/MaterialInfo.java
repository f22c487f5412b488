/*
 * Describes one teaching material through plain getters and setters over nullable fields, with no
 * validation or derived values; the media type is kept as a raw Byte code.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A teaching material.
 */
public class MaterialInfo implements Serializable {

    private Long id;
    private String name;
    private Byte mediaType;
    private String file;
    /**
     * fileSize is a Long with no unit fixed here; it is null when unset, so unboxing it for
     * display or arithmetic without a check throws NullPointerException.
     */
    private Long fileSize;
    /**
     * createTime is a mutable Date kept by reference; the getter returns the same object, not a
     * copy.
     */
    private Date createTime;
    private String author;
    private String breviaryImage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Byte getMediaType() {
        return mediaType;
    }

    public void setMediaType(Byte mediaType) {
        this.mediaType = mediaType;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBreviaryImage() {
        return breviaryImage;
    }

    public void setBreviaryImage(String breviaryImage) {
        this.breviaryImage = breviaryImage;
    }
}
