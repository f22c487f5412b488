/*
 * Describes one material as a list entry, with its id, name, preview image, media type, creation
 * time and three usage counts, all nullable and behind plain accessors that neither check nor
 * derive values.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A material as the lists show it.
 */
public class SolrMaterialVO implements Serializable {

    private Long id;
    private String materialName;
    private String preimage;
    private Byte mediaType;
    /**
     * collectCount, browseCount and downloadCount are boxed Integers, so a missing count reads as
     * null, not 0; unboxing one for display or a sum without a null check throws
     * NullPointerException.
     */
    private Integer collectCount;
    private Integer browseCount;
    private Integer downloadCount;
    /**
     * createTime is a mutable Date kept by reference, so the getter returns the stored object
     * itself.
     */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getPreimage() {
        return preimage;
    }

    public void setPreimage(String preimage) {
        this.preimage = preimage;
    }

    public Byte getMediaType() {
        return mediaType;
    }

    public void setMediaType(Byte mediaType) {
        this.mediaType = mediaType;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public Integer getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(Integer browseCount) {
        this.browseCount = browseCount;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Integer downloadCount) {
        this.downloadCount = downloadCount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
