/*
 * Extends a collect record with display values such as media type, file size, department, browse
 * count, breviaryImage and material name, all nullable and stored exactly as set.
 */
package com.code.education.business.bean;

public class MaterialCollectVO extends MaterialCollect {
    //媒体类型
    private Byte mediaType;
    /**
     * Unlike the entity setters in this package, none of these setters trims strings, so a name
     * with surrounding spaces keeps them.
     */
    private Long fileSize;
    private String department;
    /**
     * These Long wrappers allow null, so a missing size or count must be checked before
     * arithmetic.
     */
    private Long browseNum;
    private String breviaryImage;
    private String materialName;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getBreviaryImage() {
        return breviaryImage;
    }

    public void setBreviaryImage(String breviaryImage) {
        this.breviaryImage = breviaryImage;
    }

    public Long getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(Long browseNum) {
        this.browseNum = browseNum;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Byte getMediaType() {
        return mediaType;
    }

    public void setMediaType(Byte mediaType) {
        this.mediaType = mediaType;
    }
}
