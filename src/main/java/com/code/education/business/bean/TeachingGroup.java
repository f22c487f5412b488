/*
 * Serializable bean pairing a Long id with a title string, each nullable and exposed through a
 * plain getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A group of a teaching class.
 */
public class TeachingGroup implements Serializable {

    private Long id;
    private String title;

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
}
