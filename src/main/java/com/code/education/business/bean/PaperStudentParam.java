/*
 * Gathers what is sent for one student's paper: the ids that place it within a paper, class,
 * lesson, publication and micro-course, the time used and the score, and the per-question answers
 * as a list of PaperStudentQuestionParam. Fields are nullable and unchecked, and the setters store
 * values, including the list, exactly as passed.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The answers of a student's paper as they are sent.
 */
public class PaperStudentParam implements Serializable {

    private Long id;
    private Long paperId;
    private Long studentId;
    private Long classId;
    private Long lanclassId;
    private Long paperPublishId;
    /**
     * Several context ids sit side by side, and nothing here requires any particular one to be
     * set; each one left unset stays null.
     */
    private Long mcourseId;
    private Integer useTime;
    private BigDecimal score;
    /**
     * The question list is held by reference, so items added to it after
     * setPaperStudentQuestionParamList show up in this object; an unset list is null, not empty.
     */
    private List<PaperStudentQuestionParam> paperStudentQuestionParamList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getLanclassId() {
        return lanclassId;
    }

    public void setLanclassId(Long lanclassId) {
        this.lanclassId = lanclassId;
    }

    public Long getPaperPublishId() {
        return paperPublishId;
    }

    public void setPaperPublishId(Long paperPublishId) {
        this.paperPublishId = paperPublishId;
    }

    public Long getMcourseId() {
        return mcourseId;
    }

    public void setMcourseId(Long mcourseId) {
        this.mcourseId = mcourseId;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public List<PaperStudentQuestionParam> getPaperStudentQuestionParamList() {
        return paperStudentQuestionParamList;
    }

    public void setPaperStudentQuestionParamList(List<PaperStudentQuestionParam> paperStudentQuestionParamList) {
        this.paperStudentQuestionParamList = paperStudentQuestionParamList;
    }
}
