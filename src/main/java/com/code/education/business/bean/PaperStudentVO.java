/*
 * Extends PaperStudent with everything needed to show one student's paper: selection flag, student
 * identity and profile, paper and class names, right and wrong counts, and two lists of question
 * data. The class holds values only and computes no counts from the lists. Each list is stored by
 * reference as passed.
 */
package com.code.education.business.bean;

import java.util.List;

public class PaperStudentVO extends PaperStudent {
    /**
     * The field is named isChoose, but the accessors are isChoose() and setChoose(), so bean tools
     * see a boolean property called choose. It starts as false.
     */
    private boolean isChoose; //是否选中

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Nothing here keeps this id in step with the id inside userInfo.
     */
    private Long studentUserId; // 学生ID
    private String studentName; // 学生名字

    public Long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(Long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public List<PaperCorrectingModel> getQuestionDetailList() {
        return questionDetailList;
    }

    public void setQuestionDetailList(List<PaperCorrectingModel> questionDetailList) {
        this.questionDetailList = questionDetailList;
    }

    /**
     * Public as well as having accessors, so callers can read or replace the list directly; both
     * routes use the same field.
     */
    public List<PaperCorrectingModel> questionDetailList;
    /**
     * Null until setUserInfo runs; it sits alongside studentName and headImage, and nothing here
     * copies values between them.
     */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 学号
     */
    private String studentNum;

    /**
     * 头像
     */
    private String headImage;
    /**
     * 使用人数
     */
    private Long count;
    /**
     * 试卷名称
     */
    private String paperTitle;
    /**
     * 班级名称
     */
    private String className;
    /**
     * 答对题数量
     */
    private Integer rightCount;
    /**
     * 答错题数量
     */
    private Integer errorCount;

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Null until set; nothing in this class fills the count.
     */
    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Stored as given; nothing here derives it, or errorCount, from paperStudentQuestionList.
     */
    public Integer getRightCount() {
        return rightCount;
    }

    public void setRightCount(Integer rightCount) {
        this.rightCount = rightCount;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }


    /**
     * 学生对应试卷中题目信息
     */
    private List<PaperStudentQuestion> paperStudentQuestionList;

    /**
     * A separate list from questionDetailList, which holds PaperCorrectingModel; neither setter
     * touches the other list.
     */
    public List<PaperStudentQuestion> getPaperStudentQuestionList() {
        return paperStudentQuestionList;
    }

    public void setPaperStudentQuestionList(List<PaperStudentQuestion> paperStudentQuestionList) {
        this.paperStudentQuestionList = paperStudentQuestionList;
    }
}
