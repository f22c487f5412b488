/*
 * Extends PaperInfo with per-student and per-listing details: a selection flag, a student paper
 * id, submission and distribution counts, a total score and a submission flag. All of these are
 * plain stored values; nothing here derives one from another.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;

public class PaperInfoVO extends PaperInfo {

    /**
     * A primitive, so it starts as false, not null, until setChoose is called.
     */
    private boolean choose;//是否选中

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    private Long paperStudentId; //学生试卷ID

    public Long getPaperStudentId() {
        return paperStudentId;
    }

    public void setPaperStudentId(Long paperStudentId) {
        this.paperStudentId = paperStudentId;
    }

    //练习历史提交的次数
    private Long practiceCommitNum;

    /**
     * Null until set; no setter in this class fills in a default count.
     */
    public Long getPracticeCommitNum() {
        return practiceCommitNum;
    }

    public void setPracticeCommitNum(Long practiceCommitNum) {
        this.practiceCommitNum = practiceCommitNum;
    }

    //发给学生的试卷的个数
    private Long paperCount;

    public Long getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(Long paperCount) {
        this.paperCount = paperCount;
    }

    /**
     * Held as a BigDecimal with no scale or rounding applied, so the value keeps whatever
     * precision the caller passed.
     */
    private BigDecimal studentScore;//学生总分

    public BigDecimal getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(BigDecimal studentScore) {
        this.studentScore = studentScore;
    }

    /**
     * A boxed Boolean, so it can be true, false or null, and null means the value was never set.
     */
    private Boolean studentIsAnswer;//学生是否提交了试卷

    public Boolean getStudentIsAnswer() {
        return studentIsAnswer;
    }

    public void setStudentIsAnswer(Boolean studentIsAnswer) {
        this.studentIsAnswer = studentIsAnswer;
    }

}
