/*
 * Serializable holder for one text value, read and written through a single getter and setter
 * pair.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * The about-us text.
 */
public class AppAboutUsParam implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
