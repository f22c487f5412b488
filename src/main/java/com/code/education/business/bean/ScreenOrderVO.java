/*
 * Carries one screen casting message. A Byte type code selects its kind, and the other fields hold
 * the sender's name and head image, the screen size and rotation, a file id, and drawn points as
 * PaintPoint items. Nothing is checked or derived; the accessors pass values through unchanged.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A screen casting message sent over MQTT.
 */
public class ScreenOrderVO implements Serializable {

    private Byte type;
    private String userName;
    private String headImg;
    /**
     * width, height and rotation are primitive ints, so when unset they read 0 instead of null; a
     * receiver cannot tell a missing size from a zero one.
     */
    private int width;
    private int height;
    private Byte originalType;
    private String fileId;
    /**
     * pointList is stored by reference and is null when unset.
     */
    private List<PaintPoint> pointList;
    private int rotation;

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Byte getOriginalType() {
        return originalType;
    }

    public void setOriginalType(Byte originalType) {
        this.originalType = originalType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public List<PaintPoint> getPointList() {
        return pointList;
    }

    public void setPointList(List<PaintPoint> pointList) {
        this.pointList = pointList;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
