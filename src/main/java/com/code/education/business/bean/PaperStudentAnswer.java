/*
 * Holds one answer entry for a student's question: links to the student question and question
 * detail, the answer text, a correctness flag, a document string and an option index code. The
 * three string setters trim their argument and pass null through unchanged.
 */
package com.code.education.business.bean;

public class PaperStudentAnswer extends BaseModel {

    private Long id;
    private Long studentQuestionId;
    private Long questionDetailId;
    private String studentAnswer;
    /**
     * A boxed Boolean, so null means the entry has not been judged yet, as opposed to false.
     */
    private Boolean isCorrect;
    private String document;
    private String indexCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStudentQuestionId() {
        return studentQuestionId;
    }

    public void setStudentQuestionId(Long studentQuestionId) {
        this.studentQuestionId = studentQuestionId;
    }

    public Long getQuestionDetailId() {
        return questionDetailId;
    }

    public void setQuestionDetailId(Long questionDetailId) {
        this.questionDetailId = questionDetailId;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        // Trimming means "  B " is stored as "B", and an all-whitespace answer becomes "".
        this.studentAnswer = studentAnswer == null ? null : studentAnswer.trim();
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }


    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        // Same rule as setStudentAnswer: null stays null and any other value is trimmed.
        this.document = document == null ? null : document.trim();
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        // A blank code trims to "", not null, so hasCheckedOption in PaperStudentQuestionParam
        // still counts it, because that check looks only for null.
        this.indexCode = indexCode == null ? null : indexCode.trim();
    }
}
