/*
 * Carries one vote question's stem text, optional image and a Byte type code through plain getters
 * and setters; none of the three is checked, so any of them may be null.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A question of a vote or questionnaire.
 */
public class LanclassVoteQuestion implements Serializable {

    private String questionStem;
    private String image;
    private Byte type;

    public String getQuestionStem() {
        return questionStem;
    }

    public void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
