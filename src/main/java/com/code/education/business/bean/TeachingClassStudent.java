/*
 * Serializable bean holding a record id, a user id and two timestamps, one for joining and one for
 * the audit.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A student of a teaching class.
 */
public class TeachingClassStudent implements Serializable {

    private Long id;
    private Long userId;
    private Date joinTime;
    /**
     * Set separately from joinTime, so it may stay null while joinTime is set; both Date objects
     * are returned as stored.
     */
    private Date auditTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }
}
