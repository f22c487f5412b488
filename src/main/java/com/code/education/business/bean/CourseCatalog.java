/*
 * Serializable record of one catalog entry with a numeric id and a title; both fields start null
 * and change only through their setters.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A chapter of a course catalog.
 */
public class CourseCatalog implements Serializable {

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
