/*
 * Bundles a rating's text, optional image and score; score is a boxed Integer with no range
 * enforced, so callers must handle null and any int value.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A rating of a material.
 */
public class MaterialGradeInfo implements Serializable {

    private String content;
    private String image;
    private Integer score;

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
}
