/*
 * Serializable summary of one question: its id, title, attachment reference, the asking user's
 * name and head image, a reply count and creation time. The replies themselves are not held here,
 * only their number.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A question asked on a knowledge point.
 */
public class DiscussionInfoVO implements Serializable {

    private Long id;
    private String title;
    private String attach;
    private String fromUserName;
    private String fromUserHeadImage;
    /**
     * Boxed count, null until set, so display code must check it before unboxing.
     */
    private Integer replyCount;
    /**
     * The Date is stored and returned as the same mutable object, not a copy.
     */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserHeadImage() {
        return fromUserHeadImage;
    }

    public void setFromUserHeadImage(String fromUserHeadImage) {
        this.fromUserHeadImage = fromUserHeadImage;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
