/*
 * Extends McourseCollection with display values for one collected course: course name, preview
 * image, speaker name, collect count and an enterprise id. The setters store values as given,
 * without the trimming that McourseInfo applies.
 */
package com.code.education.business.bean;

public class McourseCollectionVO extends McourseCollection {
    private String courseName;
    private String preimage;
    private String speakerName;
    /**
     * Boxed Integer, so it is null until set and must be checked before unboxing to int.
     */
    private Integer collectNum;
    private Long systemEnterpriseId;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPreimage() {
        return preimage;
    }

    public void setPreimage(String preimage) {
        this.preimage = preimage;
    }

    public Integer getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public Long getSystemEnterpriseId() {
        return systemEnterpriseId;
    }

    public void setSystemEnterpriseId(Long systemEnterpriseId) {
        this.systemEnterpriseId = systemEnterpriseId;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }
}
