/*
 * Wraps the id of one collected micro-course in a serializable bean; the id stays null until set.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A collected micro-course.
 */
public class McourseCollection implements Serializable {

    private Long mcourseId;

    public Long getMcourseId() {
        return mcourseId;
    }

    public void setMcourseId(Long mcourseId) {
        this.mcourseId = mcourseId;
    }
}
