/*
 * Pairs a file id string with a codeRateType code for one file of a material; neither is checked,
 * so an unset rate reads as null, not zero.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A file of a material; codeRateType is its quality.
 */
public class MaterialDetail implements Serializable {

    private String fileId;
    private Integer codeRateType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Integer getCodeRateType() {
        return codeRateType;
    }

    public void setCodeRateType(Integer codeRateType) {
        this.codeRateType = codeRateType;
    }
}
