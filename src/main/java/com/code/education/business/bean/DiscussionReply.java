/*
 * Serializable record of one reply: id, text, attachment, the sender's numeric id, name and head
 * image, and the name of the user it is addressed to.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A reply to a question.
 */
public class DiscussionReply implements Serializable {

    private Long id;
    private String content;
    private String attach;
    /**
     * The sender is the only party stored by id; the addressee appears only as toUserName, so it
     * cannot be matched by id from this object.
     */
    private Long fromUserId;
    private String fromUserName;
    private String fromUserHeadimg;
    /**
     * Nothing here requires a value, so this may stay null.
     */
    private String toUserName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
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
}
