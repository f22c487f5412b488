/*
 * Serializable bean describing one class: its id, its name, the id of its course, its creation
 * time and two invite QR code strings. Every field is only stored and returned, with no checks.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A teaching class of a course.
 */
public class TeachingClass implements Serializable {

    private Long id;
    private String name;
    /**
     * Links the class to its course by id only; no course object is held here.
     */
    private Long courseId;
    /**
     * The getter returns this mutable Date as stored, so a caller that changes it changes this
     * object too.
     */
    private Date createTime;
    /**
     * inviteQrCode and inviteQrCodeText are two separate strings; nothing here keeps one in step
     * with the other.
     */
    private String inviteQrCode;
    private String inviteQrCodeText;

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

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getInviteQrCode() {
        return inviteQrCode;
    }

    public void setInviteQrCode(String inviteQrCode) {
        this.inviteQrCode = inviteQrCode;
    }

    public String getInviteQrCodeText() {
        return inviteQrCodeText;
    }

    public void setInviteQrCodeText(String inviteQrCodeText) {
        this.inviteQrCodeText = inviteQrCodeText;
    }
}
