/*
 * Serializable record of one discussion with an id, title, body text, a single attached file
 * reference and a state.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A discussion or brainstorm of a lesson; state 1 not started, 2 running, 3 ended.
 */
public class LanclassDiscuss implements Serializable {

    private Long id;
    private String title;
    private String content;
    private String fileOne;
    /**
     * State is a boxed Byte, so a comparison such as state == 2 unboxes it and throws on null;
     * check for null first.
     */
    private Byte state;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileOne() {
        return fileOne;
    }

    public void setFileOne(String fileOne) {
        this.fileOne = fileOne;
    }

    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }
}
