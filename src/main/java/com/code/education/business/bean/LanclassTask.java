/*
 * Holds one lesson task as a plain serializable bean: each field is private and is read and
 * written only through its paired getter and setter, with no check, default or conversion in
 * between. Every field is a boxed type, so a field left unset stays null rather than zero or
 * false, and callers must test for null before unboxing. The ids lanclassId, paperId and
 * paperPublishId link the task to its lesson, to a paper and to that paper's publication.
 */
package com.code.education.business.bean;

import android.icu.math.BigDecimal;
import java.io.Serializable;

/**
 * A running task of a lesson; taskType says which tool it is, signType 1 a tap sign-in;
 * taskState 2 running, 3 ended.
 */
public class LanclassTask implements Serializable {

    private Long taskId;
    private Integer taskType;
    private String taskTitle;
    private Integer taskState;
    private Integer signType;
    private String content;
    private String fileOne;
    private Long lanclassId;
    private Long paperId;
    private Long paperPublishId;
    /**
     * Latitude and longitude use android.icu.math.BigDecimal, not the java.math.BigDecimal used by
     * the paper beans, so moving values between the two needs an explicit conversion.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * signRadius is an Integer with no unit or range enforced here; zero or negative values are
     * stored as given.
     */
    private Integer signRadius;
    private String signSort;
    /**
     * complete is a Boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean complete;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public Integer getTaskState() {
        return taskState;
    }

    public void setTaskState(Integer taskState) {
        this.taskState = taskState;
    }

    public Integer getSignType() {
        return signType;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileOne() {
        return fileOne;
    }

    public void setFileOne(String fileOne) {
        this.fileOne = fileOne;
    }

    public Long getLanclassId() {
        return lanclassId;
    }

    public void setLanclassId(Long lanclassId) {
        this.lanclassId = lanclassId;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getPaperPublishId() {
        return paperPublishId;
    }

    public void setPaperPublishId(Long paperPublishId) {
        this.paperPublishId = paperPublishId;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public Integer getSignRadius() {
        return signRadius;
    }

    public void setSignRadius(Integer signRadius) {
        this.signRadius = signRadius;
    }

    public String getSignSort() {
        return signSort;
    }

    public void setSignSort(String signSort) {
        this.signSort = signSort;
    }

    public Boolean getComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }
}
