/*
 * Links a question id to the points it is worth, kept as java.math.BigDecimal so that decimal
 * points such as 2.5 are held exactly; either value may be null.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A question of a paper and its points.
 */
public class PaperQuestion implements Serializable {

    private Long questionId;
    private BigDecimal point;

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }
}
