/*
 * Holds one entry of a question. It pairs the entry's own indexCode, content, answer and
 * correctness with the student's side: whether it was selected, plus the student's index code,
 * answer and answer document.
 */
package com.code.education.business.bean;

public class StudentQuestionDetail extends BaseModel {
    private String indexCode;
    private String content;
    private String answer;
    private Boolean isCorrect;
    /**
     * Unlike isCorrect, this starts at false rather than null, so an entry counts as unselected
     * until setIsStuSelect changes it. Passing null to the setter still stores null.
     */
    private Boolean isStuSelect = false;
    /**
     * Kept separate from indexCode, so the entry's own code and the student's code are held side
     * by side.
     */
    private String stuIndexCode;
    private String stuAnswer;// 答案
    private String stuAnswerDoc;// 材料

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public Boolean getIsStuSelect() {
        return isStuSelect;
    }

    public void setIsStuSelect(Boolean isStuSelect) {
        this.isStuSelect = isStuSelect;
    }

    public String getStuIndexCode() {
        return stuIndexCode;
    }

    public void setStuIndexCode(String stuIndexCode) {
        this.stuIndexCode = stuIndexCode;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getStuAnswerDoc() {
        return stuAnswerDoc;
    }

    public void setStuAnswerDoc(String stuAnswerDoc) {
        this.stuAnswerDoc = stuAnswerDoc;
    }
}
