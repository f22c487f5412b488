/*
 * Extends QuestionInfo with display data: the creator's name, the catalog title, an answer string,
 * the list of QuestionDetail rows and a total.
 */
package com.code.education.business.bean;

import java.util.List;

public class QuestionInfoVO extends QuestionInfo{

    /**
     * This is a public field and also has accessors, so code can assign it directly without the
     * setter; questionDetailList and total work the same way.
     */
    public String creatorName;

    public List<QuestionDetail> questionDetailList;
    private String courseCatalogTitle;
    private String questionAnswer;

    public  Long total;

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public List<QuestionDetail> getQuestionDetailList() {
        return questionDetailList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getQuestionDetailList.
     */
    public void setQuestionDetailList(List<QuestionDetail> questionDetailList) {
        this.questionDetailList = questionDetailList;
    }

    public String getCourseCatalogTitle() {
        return courseCatalogTitle;
    }

    public void setCourseCatalogTitle(String courseCatalogTitle) {
        this.courseCatalogTitle = courseCatalogTitle;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
