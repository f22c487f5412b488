/*
 * Serializable record of one lesson question: its id, the owning lesson's id, title, content, a
 * type code, a state code and a filter flag.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A question of a lesson; type 1 pick, 2 rush, 3 shake; state 1 not started, 2 running, 3 ended.
 */
public class LanclassQuestionTask implements Serializable {

    private Long id;
    private Long lanclassId;
    private String title;
    private String content;
    /**
     * Both type and state are plain Integers with no validation here; compare them with equals or
     * after a null check, since == on boxed values compares references.
     */
    private Integer type;
    private Integer state;
    /**
     * Boxed Boolean, so three values are possible; handle null explicitly rather than unboxing.
     */
    private Boolean filterStudent;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Boolean getFilterStudent() {
        return filterStudent;
    }

    public void setFilterStudent(Boolean filterStudent) {
        this.filterStudent = filterStudent;
    }
}
