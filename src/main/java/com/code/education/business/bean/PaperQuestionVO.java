/*
 * Extends PaperQuestion with display data for one question on a paper: a nested QuestionInfoVO,
 * two stem strings and a question type. Each accessor only reads or writes its own field.
 */
package com.code.education.business.bean;

public class PaperQuestionVO extends PaperQuestion {

   /**
    * A separate object from this question's own fields; nothing here keeps it in step with stem or
    * questionType.
    */
   private   QuestionInfoVO questionInfoVO;
    /**
     * Kept apart from stem; each setter writes only its own field.
     */
    private String stemText;
    private Byte questionType;//问题类型
    private String stem; // 题干

    public QuestionInfoVO getQuestionInfoVO() {
        return questionInfoVO;
    }

    public void setQuestionInfoVO(QuestionInfoVO questionInfoVO) {
        this.questionInfoVO = questionInfoVO;
    }

    public String getStemText() {
        return stemText;
    }

    public void setStemText(String stemText) {
        this.stemText = stemText;
    }

    public Byte getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Byte questionType) {
        this.questionType = questionType;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }
}
