/*
 * Serializable record of a finished download: image, title, source label, size, a favorite flag,
 * the url and a FilePoint. It can be built empty and filled by setters, or fully filled by the
 * seven-argument constructor.
 */
package com.code.education.business.bean;

import com.code.education.business.mine.myDownload.FilePoint;
import java.io.Serializable;

/**
 * A finished download, kept in the preferences.
 */
public class DownloadedInfo implements Serializable {

    private String img;
    private String title;
    private String from;
    /**
     * Primitive long, so a record built with the no-argument constructor reports 0 here instead of
     * null.
     */
    private long size;
    /**
     * Boxed Boolean that is null on an empty-built record; test it with Boolean.TRUE.equals before
     * branching.
     */
    private Boolean favorite;
    private String url;
    /**
     * If this object goes through Java serialization, mPoint is written with it, so FilePoint must
     * itself be serializable or writing fails with NotSerializableException; its accessors are
     * named getmPoint and setmPoint.
     */
    private FilePoint mPoint;

    public DownloadedInfo() {
    }

    public DownloadedInfo(String img, String title, String from, long size, Boolean favorite, String url, FilePoint mPoint) {
        this.img = img;
        this.title = title;
        this.from = from;
        this.size = size;
        this.favorite = favorite;
        this.url = url;
        this.mPoint = mPoint;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FilePoint getmPoint() {
        return mPoint;
    }

    public void setmPoint(FilePoint mPoint) {
        this.mPoint = mPoint;
    }
}
