/*
 * Serializable record that ties a test to its lesson, paper and paper publication through three
 * Long ids, with the paper title and a state.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A test of a lesson; state 1 not started, 2 running, 3 ended.
 */
public class LanclassExamTask implements Serializable {

    private Long id;
    private Long lanclassId;
    private Long paperId;
    /**
     * paperId and this id are separate fields, and this class keeps no rule linking them, so a
     * caller must set both.
     */
    private Long paperPublishId;
    private String paperTitle;
    /**
     * Plain Integer with no validation, so a number outside the documented states passes through
     * unchanged, and null must be checked before unboxing.
     */
    private Integer state;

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

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
