/*
 * Extends PaperStudentQuestion with the data for one question in a student's result: the answer
 * text, the question's display object, the answer entries and a count. The accessors only read and
 * write their own fields.
 */
package com.code.education.business.bean;

import java.util.List;

public class PaperStudentQuestionVO extends PaperStudentQuestion {
    /**
     * Unlike PaperStudentAnswer.setStudentAnswer, this setter does not trim, so surrounding
     * whitespace is kept.
     */
    private String studentAnswer;//学生答案

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    private PaperQuestionVO paperQuestionVO;

    public PaperQuestionVO getPaperQuestionVO() {
        return paperQuestionVO;
    }

    public void setPaperQuestionVO(PaperQuestionVO paperQuestionVO) {
        this.paperQuestionVO = paperQuestionVO;
    }

    /**
     * Stored by reference, null until set, and separate from studentAnswer above.
     */
    private List<PaperStudentAnswer> paperStudentAnswerList;
    private Long num;//做这个题多少个学生答错

    public List<PaperStudentAnswer> getPaperStudentAnswerList() {
        return paperStudentAnswerList;
    }

    public void setPaperStudentAnswerList(List<PaperStudentAnswer> paperStudentAnswerList) {
        this.paperStudentAnswerList = paperStudentAnswerList;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }
}
