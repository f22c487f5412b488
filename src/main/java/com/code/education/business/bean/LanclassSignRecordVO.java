/*
 * Serializable record of one student's attendance on a sign-in: user id, name, identifier, head
 * image and a state code.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student's sign-in; state 0 absent, 1 signed, 2 leave, 3 late.
 */
public class LanclassSignRecordVO implements Serializable {

    private Long userId;
    private String studentName;
    private String studentIdentifier;
    private String stuHeadImage;
    /**
     * The state codes include 0, so an unset null must not be read as absent; check for null
     * before unboxing or comparing.
     */
    private Integer state;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentIdentifier() {
        return studentIdentifier;
    }

    public void setStudentIdentifier(String studentIdentifier) {
        this.studentIdentifier = studentIdentifier;
    }

    public String getStuHeadImage() {
        return stuHeadImage;
    }

    public void setStuHeadImage(String stuHeadImage) {
        this.stuHeadImage = stuHeadImage;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
