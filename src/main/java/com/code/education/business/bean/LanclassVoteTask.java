/*
 * Describes one vote or questionnaire of a lesson, tied to the lesson by lanclassId, with plain
 * accessors over nullable fields.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A vote or questionnaire of a lesson; state 1 not started, 2 running, 3 ended.
 */
public class LanclassVoteTask implements Serializable {

    private Long id;
    private Long lanclassId;
    private String title;
    private Byte type;
    /**
     * state is a Byte code, and the setter accepts any byte, so values outside 1 to 3 pass through
     * unchanged.
     */
    private Byte state;
    /**
     * startTime is a mutable java.util.Date held by reference, so changing the returned object
     * changes this task too.
     */
    private Date startTime;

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
        this.title = title;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
