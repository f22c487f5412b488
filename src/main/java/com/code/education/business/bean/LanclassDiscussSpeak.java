/*
 * Serializable record of one post: its id, a discussId and a replyId link, the sender's id, name
 * and head image, the addressee's name, text, an attached file and a reply count. Every field is
 * nullable and exposed through a plain getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A post in a discussion.
 */
public class LanclassDiscussSpeak implements Serializable {

    private Long id;
    private Long discussId;
    /**
     * Boxed Long, so a post without this link can leave it null; compare ids with equals, not ==,
     * because Long identity matches only for cached small values.
     */
    private Long replyId;
    /**
     * Only the sender is stored by id; the addressee is kept only as toUserName, so the two sides
     * cannot be matched the same way.
     */
    private Long fromUserId;
    private String fromUserName;
    private String fromUserHeadimg;
    private String toUserName;
    private String speakContent;
    /**
     * A single string reference, so one post carries at most one file here.
     */
    private String speakFile;
    /**
     * Boxed count, null until set; check it before unboxing for display.
     */
    private Integer replyCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDiscussId() {
        return discussId;
    }

    public void setDiscussId(Long discussId) {
        this.discussId = discussId;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserHeadimg() {
        return fromUserHeadimg;
    }

    public void setFromUserHeadimg(String fromUserHeadimg) {
        this.fromUserHeadimg = fromUserHeadimg;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getSpeakContent() {
        return speakContent;
    }

    public void setSpeakContent(String speakContent) {
        this.speakContent = speakContent;
    }

    public String getSpeakFile() {
        return speakFile;
    }

    public void setSpeakFile(String speakFile) {
        this.speakFile = speakFile;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }
}
