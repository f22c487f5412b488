/*
 * Serializable record of a comment's text, its score and an image reference, each a nullable field
 * with a plain accessor pair.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A comment on a course; commentRank is the score out of 10.
 */
public class CourseComment implements Serializable {

    private String comment;
    /**
     * Boxed Integer, so an unset score reads as null rather than 0, and unboxing it without a
     * check throws.
     */
    private Integer commentRank;
    private String image;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(Integer commentRank) {
        this.commentRank = commentRank;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
