/*
 * Serializable view of one note: the writer's name and head image, text, an optional image, a
 * visibility state and the creation time, all plain nullable fields.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A note on a knowledge point; state 3 is a note only its writer sees.
 */
public class CourseKnowledgeNoteVO implements Serializable {

    private String userName;
    private String userHeadImage;
    private String content;
    private String image;
    /**
     * Nothing here limits the value to the known states; compare it with equals or after a null
     * check, because == on two Integer objects compares references for values outside the
     * small-integer cache.
     */
    private Integer state;
    private Date createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
