/*
 * Records one handing-out of a paper. paperId names the paper and classId the class, while objId
 * and objType name a further target as a raw id and code. All fields are nullable boxed values
 * behind plain accessors, with no check that endTime follows startTime.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A paper handed out to a class.
 */
public class PaperPublish implements Serializable {

    private Long id;
    private Long paperId;
    private Long classId;
    private Long objId;
    private Integer objType;
    /**
     * state, isManualCompletion and answerVisible are Boolean objects, so each can be true, false
     * or null; unboxing a null one in an if test throws NullPointerException.
     */
    private Boolean state;
    private Boolean isManualCompletion;
    private Boolean answerVisible;
    /**
     * duration is an Integer stored as given, independent of the start and end times.
     */
    private Integer duration;
    /**
     * startTime and endTime are mutable Dates held by reference, so altering a returned Date
     * alters this record.
     */
    private Date startTime;
    private Date endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public Integer getObjType() {
        return objType;
    }

    public void setObjType(Integer objType) {
        this.objType = objType;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public Boolean getIsManualCompletion() {
        return isManualCompletion;
    }

    public void setIsManualCompletion(Boolean isManualCompletion) {
        this.isManualCompletion = isManualCompletion;
    }

    public Boolean getAnswerVisible() {
        return answerVisible;
    }

    public void setAnswerVisible(Boolean answerVisible) {
        this.answerVisible = answerVisible;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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
}
