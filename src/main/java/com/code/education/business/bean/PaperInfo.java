/*
 * Describes one paper through plain accessors over nullable fields: an id, a title, a creation
 * time and two minute counts.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A paper (homework, test or exam); duration and durationTime are in minutes.
 */
public class PaperInfo implements Serializable {

    private Long id;
    private String title;
    private Date createTime;
    /**
     * duration and durationTime are both boxed Integers with no link between them here; neither
     * setter checks the sign or keeps one in step with the other.
     */
    private Integer duration;
    private Integer durationTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(Integer durationTime) {
        this.durationTime = durationTime;
    }
}
