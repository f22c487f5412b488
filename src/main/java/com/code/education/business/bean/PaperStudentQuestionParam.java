package com.code.education.business.bean;

import java.util.List;

/**
 * Request shape: a student question plus its answer entries and the class and paper it belongs to.
 */
public class PaperStudentQuestionParam extends PaperStudentQuestion {

    private List<PaperStudentAnswer> paperStudentAnswerList;

    public List<PaperStudentAnswer> getPaperStudentAnswerList() {
        return paperStudentAnswerList;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show here.
     */
    public void setPaperStudentAnswerList(List<PaperStudentAnswer> paperStudentAnswerList) {
        this.paperStudentAnswerList = paperStudentAnswerList;
    }

    private Long classId;
    private Long paperId;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }
}
