/*
 * Describes one part of a micro-course, with a name, text content and two Byte codes, through
 * plain accessors.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A part of a micro-course.
 */
public class McourseMaterial implements Serializable {

    private String name;
    private String content;
    /**
     * type and materialType are raw Byte codes stored as given, with no range check.
     */
    private Byte type;
    private Byte materialType;
    /**
     * materialId and testId are separate nullable references, so a part can carry a material, a
     * test, both or neither; nothing here enforces which.
     */
    private Long materialId;
    private Long testId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Byte getMaterialType() {
        return materialType;
    }

    public void setMaterialType(Byte materialType) {
        this.materialType = materialType;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public Long getTestId() {
        return testId;
    }

    public void setTestId(Long testId) {
        this.testId = testId;
    }
}
