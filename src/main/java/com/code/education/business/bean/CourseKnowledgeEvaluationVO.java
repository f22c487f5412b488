/*
 * Serializable view of one evaluation: the writer's name and head image, the text, an optional
 * image, a score and the time it was made. Each field is nullable and exposed through a plain
 * getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * An evaluation of a knowledge point; score is out of 10.
 */
public class CourseKnowledgeEvaluationVO implements Serializable {

    private String commentUserName;
    private String commentUserHeadImage;
    private String content;
    private String image;
    /**
     * Boxed, so a missing score reads as null; this class enforces no range on the value.
     */
    private Integer score;
    /**
     * The setter stores the Date reference without copying, so later changes to that Date show up
     * here.
     */
    private Date evaluationTime;

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserHeadImage() {
        return commentUserHeadImage;
    }

    public void setCommentUserHeadImage(String commentUserHeadImage) {
        this.commentUserHeadImage = commentUserHeadImage;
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

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Date getEvaluationTime() {
        return evaluationTime;
    }

    public void setEvaluationTime(Date evaluationTime) {
        this.evaluationTime = evaluationTime;
    }
}
