/*
 * Holds one question record on top of whatever BaseModel supplies: its stem, a list of
 * StudentQuestionDetail entries, score and point values, teacher comment and document, an analysis
 * and two flags. Every field is a wrapper or reference type, so each stays null until its setter
 * runs, and unboxing an unset score, point or flag throws NullPointerException. The Boolean
 * accessors use the getX form rather than isX, so bean tools name those properties isCorrect and
 * answerVisible.
 */
package com.code.education.business.bean;

import java.util.List;

public class StudentQuestion extends BaseModel {
    private Byte questionType;
    /**
     * score and point are separate Long values set independently; nothing in this class ties one
     * to the other.
     */
    private Long score;
    private Long point;
    private String stem;
    private String courseCatalogTitle;
    /**
     * The setter stores the given list reference without copying it, so later changes the caller
     * makes to that list show through here.
     */
    private List<StudentQuestionDetail> questionDetail;
    private String teacherComment;
    private String teacherDocument;
    /**
     * Boolean rather than boolean, so null stays distinct from an explicit true or false; the same
     * holds for answerVisible.
     */
    private Boolean isCorrect;
    private String analysis;
    private Boolean answerVisible;

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public Long getPoint() {
        return point;
    }

    public void setPoint(Long point) {
        this.point = point;
    }

    public String getCourseCatalogTitle() {
        return courseCatalogTitle;
    }

    public void setCourseCatalogTitle(String courseCatalogTitle) {
        this.courseCatalogTitle = courseCatalogTitle;
    }

    public List<StudentQuestionDetail> getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(List<StudentQuestionDetail> questionDetail) {
        this.questionDetail = questionDetail;
    }

    public Byte getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Byte questionType) {
        this.questionType = questionType;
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

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public Boolean getAnswerVisible() {
        return answerVisible;
    }

    public void setAnswerVisible(Boolean answerVisible) {
        this.answerVisible = answerVisible;
    }
}
