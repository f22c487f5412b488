/*
 * Wraps the id of one collected material in a serializable bean; the id stays null until set.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A collected material.
 */
public class MaterialCollect implements Serializable {

    private Long materialId;

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }
}
