/*
 * Serializable bean describing a file by name, path and a numeric type, with a plain getter and
 * setter for each.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * An attached file; fileType 1 is a picture.
 */
public class SystemFile implements Serializable {

    private String fileName;
    private String filePath;
    /**
     * Boxed Integer: compare with equals or after a null check, since unboxing a null fileType
     * throws NullPointerException.
     */
    private Integer fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }
}
