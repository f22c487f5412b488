/*
 * Serializable bean holding only a name string, read and written through one getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A teacher of a course.
 */
public class TeacherSimple implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
