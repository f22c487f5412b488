/*
 * Serializable record that keeps only the id of a course; the boxed Long stays null until set.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A collected course.
 */
public class CourseCollectInfo implements Serializable {

    private Long courseId;

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }
}
