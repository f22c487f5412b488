/*
 * Serializable bean pairing a Long id with a name, both nullable, each exposed through a plain
 * getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A major of the course classification.
 */
public class SystemMajorStructure implements Serializable {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
