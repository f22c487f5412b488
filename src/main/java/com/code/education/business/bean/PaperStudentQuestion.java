/*
 * Describes one student's answer to one question. paperStudentId ties it to the student's copy of
 * the paper and questionId to the question, while the remaining fields hold the marking result.
 * Every field is a nullable boxed or String value with plain accessors.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A student's answer to one question of a paper.
 */
public class PaperStudentQuestion implements Serializable {

    private Long id;
    private Long paperStudentId;
    private Long questionId;
    /**
     * grade is an Integer and score a java.math.BigDecimal; neither is derived from the other
     * here, so setting one leaves the other unchanged.
     */
    private Integer grade;
    private BigDecimal score;
    /**
     * isCorrect is a Boolean that is null until set, so null is a third value beside true and
     * false.
     */
    private Boolean isCorrect;
    private String teacherComment;
    private String teacherDocument;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaperStudentId() {
        return paperStudentId;
    }

    public void setPaperStudentId(Long paperStudentId) {
        this.paperStudentId = paperStudentId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public String getTeacherDocument() {
        return teacherDocument;
    }

    public void setTeacherDocument(String teacherDocument) {
        this.teacherDocument = teacherDocument;
    }
}
