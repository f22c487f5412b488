package com.code.education.business.bean;

import java.io.Serializable;

/**
 * Where the user last stopped a video.
 */
public class StudyRecord implements Serializable {

    private Long lastPlayTime;

    public Long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(Long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
