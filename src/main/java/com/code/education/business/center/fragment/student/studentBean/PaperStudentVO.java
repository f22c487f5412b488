/*
 * Adds per-student display data to PaperStudent for one answered paper: the student's user id,
 * name and number, avatar, class name, paper title, a count, a UserInfo object and the answered
 * questions with their marking models. It only holds state, and no field gets a default, so every
 * field reads null until it is set. Unlike the other fields, questionDetailList is public, so it
 * can be read or replaced directly as well as through its accessors.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.PaperCorrectingModel;
import com.code.education.business.bean.UserInfo;

import java.util.List;

public class PaperStudentVO extends PaperStudent {


    /**
     * A boxed Long, so an unset id is null rather than 0 and must be checked before unboxing.
     */
    private Long studentUserId;//学员的userId
    private String studentName;//学员的名字
    /**
     * Public while the other fields are private, so callers may bypass the getter and setter.
     */
    public List<PaperCorrectingModel> questionDetailList;//学员答卷题目的列表
    private UserInfo userInfo;//学生个人信息对象
    private String studentNum;//学生学号
    private String headImage;//头像
    /**
     * Boxed like the id, so code that unboxes it for arithmetic must handle null first.
     */
    private Long count;//微课数量
    private String paperTitle;//试卷标题
    private String className;//班级名称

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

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
}
