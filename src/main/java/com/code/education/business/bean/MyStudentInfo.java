package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student of an exam list.
 */
public class MyStudentInfo implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
