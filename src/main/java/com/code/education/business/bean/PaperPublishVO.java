/*
 * Extends PaperPublish with display and statistics fields for one published paper, such as course,
 * kind, name, class, a student's score and answer state, question count and marking counts. Most
 * setters store their argument as given. The setters for the marked and unmarked counts are the
 * only ones that replace null with zero. A field that was never set still reads as null, including
 * those two counts.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;

public class PaperPublishVO extends PaperPublish {

    //课程id
    private Long courseId;
    /**
     * A boxed Byte, so null means unset; this class gives the values no meaning.
     */
    private Byte kind;
    private   String paperName;
    private String objName;//考试班级或者需要参加练习的班级
    private BigDecimal stuScore;    // 学生考试得分
    private Byte studentAnswerState; //学生考试卷状态
    /**
     * Null until set; nothing here checks that it matches the number of questions on the paper.
     */
    private Integer questionNumber; // 试卷包含题目数
    private Long stuPaperAnswerId;  // 学生考试卷答案记录ID
    /**
     * Stored as given, with no range check, so values outside 0 to 100 are accepted.
     */
    private Integer percent;
    private String className;

    public Byte getKind() {
        return kind;
    }

    public void setKind(Byte kind) {
        this.kind = kind;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    /**
     * Until setCorrectingNum runs, this is null, not 0.
     */
    private Long correctingNum;//已批改份数
    private Long notCorrectingNum;//未批改份数
    private Long noCommitNum;//未提交份数


    public Long getCorrectingNum() {
        return correctingNum;
    }

    public void setCorrectingNum(Long correctingNum) {
        // A null argument is stored as 0L. For example, setCorrectingNum(null) makes
        // getCorrectingNum() return 0.
        this.correctingNum = correctingNum == null ? 0L : correctingNum;
    }

    public Long getNotCorrectingNum() {
        return notCorrectingNum;
    }

    public void setNotCorrectingNum(Long notCorrectingNum) {
        // Same rule as setCorrectingNum: null becomes 0L and any other value is stored unchanged.
        this.notCorrectingNum = notCorrectingNum == null ? 0L : notCorrectingNum;
    }

    public Long getNoCommitNum() {
        return noCommitNum;
    }

    /**
     * Unlike the two counts above, a null argument here is stored as null.
     */
    public void setNoCommitNum(Long noCommitNum) {
        this.noCommitNum = noCommitNum;
    }
    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }


    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }


    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(Integer questionNumber) {
        this.questionNumber = questionNumber;
    }

    public Byte getStudentAnswerState() {
        return studentAnswerState;
    }

    public void setStudentAnswerState(Byte studentAnswerState) {
        this.studentAnswerState = studentAnswerState;
    }

    public BigDecimal getStuScore() {
        return stuScore;
    }

    public void setStuScore(BigDecimal stuScore) {
        this.stuScore = stuScore;
    }

    public Long getStuPaperAnswerId() {
        return stuPaperAnswerId;
    }

    public void setStuPaperAnswerId(Long stuPaperAnswerId) {
        this.stuPaperAnswerId = stuPaperAnswerId;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }


}
