/*
 * Describes one sign task for a class: the class id, title, start and end times, publishing user,
 * a state, a sign type and a sign sort string. The title and sign sort setters trim and keep null;
 * every other value is stored unchanged.
 */
package com.code.education.business.bean;

import java.util.Date;

public class LanclassSignTask extends BaseModel {


    private Long id;
    private Long lanclassId;
    private String title;
    private Date startTime;
    private Date endTime;
    private Long publishUserId;


    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    /**
     * State and sign type are nullable Byte codes; this class does not check their values or
     * relate state to the start and end times.
     */
    private Byte state;
    private Byte signType;
    private String signSort;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLanclassId() {
        return lanclassId;
    }

    public void setLanclassId(Long lanclassId) {
        this.lanclassId = lanclassId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) { 
        // Trims, so " Morning sign " is stored as "Morning sign"; null passes through.
        this.title = title == null ? null : title.trim();
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Long getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(Long publishUserId) {
        this.publishUserId = publishUserId;
    }


    public Byte getSignType() {
        return signType;
    }

    public void setSignType(Byte signType) {
        this.signType = signType;
    }

    public String getSignSort() {
        return signSort;
    }

    public void setSignSort(String signSort) {
        this.signSort = signSort == null ? null : signSort.trim();
    }
}
