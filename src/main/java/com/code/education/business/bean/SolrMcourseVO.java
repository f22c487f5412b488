/*
 * Describes one micro-course as a list entry: its id, name, preview image, creator and unit names,
 * and a learning count, each nullable behind plain accessors with no checks.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A micro-course as the lists show it.
 */
public class SolrMcourseVO implements Serializable {

    private Long id;
    private String courseName;
    /**
     * preimage is kept as a plain string; nothing here resolves or checks it.
     */
    private String preimage;
    private String creatorName;
    private String unitName;
    /**
     * learningCount is a boxed Integer, so a missing count is null rather than 0; arithmetic or
     * formatting that unboxes it must handle null first.
     */
    private Integer learningCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPreimage() {
        return preimage;
    }

    public void setPreimage(String preimage) {
        this.preimage = preimage;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Integer getLearningCount() {
        return learningCount;
    }

    public void setLearningCount(Integer learningCount) {
        this.learningCount = learningCount;
    }
}
