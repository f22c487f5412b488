/*
 * Groups a PaperStudentVO, a PaperInfo and a list of PaperQuestionVO into one BaseModel, so a
 * single object carries a paper, a paper-student record and its questions. It has accessors only;
 * each field is null until set, and the list is kept by reference.
 */
package com.code.education.business.bean;

import java.util.List;

public class PaperAndQuestionModel extends BaseModel{
    private PaperStudentVO paperStudentVO;
    private PaperInfo paperInfo;
    private List<PaperQuestionVO> paperQuestionVOList;

    public PaperInfo getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(PaperInfo paperInfo) {
        this.paperInfo = paperInfo;
    }

    public List<PaperQuestionVO> getPaperQuestionVOList() {
        return paperQuestionVOList;
    }

    public void setPaperQuestionVOList(List<PaperQuestionVO> paperQuestionVOList) {
        this.paperQuestionVOList = paperQuestionVOList;
    }

    public PaperStudentVO getPaperStudentVO() {
        return paperStudentVO;
    }

    public void setPaperStudentVO(PaperStudentVO paperStudentVO) {
        this.paperStudentVO = paperStudentVO;
    }
}
