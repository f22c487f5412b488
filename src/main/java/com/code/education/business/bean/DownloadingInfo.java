/*
 * Serializable record of an in-progress download whose identity is its url alone. equals and
 * hashCode look only at url, so two entries with different progress, title or state still compare
 * equal and collapse to one element in a HashSet or one key in a HashMap. The other fields are
 * plain accessors.
 */
package com.code.education.business.bean;

import com.code.education.business.mine.myDownload.FilePoint;
import java.io.Serializable;

/**
 * A download in progress, kept in the preferences. Two entries of the same url are the same download.
 */
public class DownloadingInfo implements Serializable {

    private String img;
    private String title;
    private String from;
    /**
     * Primitive int with no range check here; an entry built with the no-argument constructor
     * starts at 0.
     */
    private int progress;
    private Boolean downloading;
    private String point;
    private String url;
    private long size;
    private FilePoint mPoint;

    public DownloadingInfo() {
    }

    /**
     * size and mPoint are not constructor arguments, so they stay 0 and null until their setters
     * run.
     */
    public DownloadingInfo(String img, String title, String from, int progress, Boolean downloading, String point, String url) {
        this.img = img;
        this.title = title;
        this.from = from;
        this.progress = progress;
        this.downloading = downloading;
        this.point = point;
        this.url = url;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Boolean getDownloading() {
        return downloading;
    }

    public void setDownloading(Boolean downloading) {
        this.downloading = downloading;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Changing the url of an entry already held in a hash-based collection changes its hash,
        // so that collection can no longer find it.
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public FilePoint getmPoint() {
        return mPoint;
    }

    public void setmPoint(FilePoint mPoint) {
        this.mPoint = mPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof DownloadingInfo)) {
            return false;
        }
        String other = ((DownloadingInfo) o).url;
        // Null-aware comparison: two entries whose urls are both null count as equal, for example
        // two fresh no-argument instances.
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, so equal objects share a hash; a null url
        // maps to 0.
        return url == null ? 0 : url.hashCode();
    }
}
