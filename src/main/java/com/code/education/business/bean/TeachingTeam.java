package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A teacher of a teaching class being created.
 */
public class TeachingTeam implements Serializable {

    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
