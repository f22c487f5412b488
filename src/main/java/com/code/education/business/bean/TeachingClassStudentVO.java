/*
 * Extends TeachingClassStudent with fields for the student's name, phone, email, number, account,
 * sex and head image, the enterprise id and name, the teaching class name and identifier, a course
 * id, study and question totals, and two counts. It is a plain carrier with no logic. Every added
 * field is a reference type and stays null until set.
 */
package com.code.education.business.bean;

public class TeachingClassStudentVO extends TeachingClassStudent{
    private String studentName;
    private String studentPhone;
    private String studentEmail;
    private String studentNum;
    private String headImage;
    /**
     * The study-time total is held as a String, so any arithmetic or sorting on it needs parsing
     * first.
     */
    private String onlineStudyTime;//在线学习时长合计
    /**
     * Also a String even though it holds a count, so a non-numeric value is not rejected here.
     */
    private String numberOfQuestion;//在线提问合计
    /**
     * stuCount and joinCount are Integer, so null means not set; unboxing either into int throws
     * NullPointerException when it is null.
     */
    private Integer stuCount;
    private Long courseId;
    private Integer joinCount;
    private String enterpriseName;
    private String account;
    /**
     * A Byte code for sex; the setter does not enforce any range of values.
     */
    private Byte sex;
    private String teachingClassName;
    private String identifier;
    public String getEnterpriseName() {
        return enterpriseName;
    }
    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getIdentifier() {
        return identifier;
    }
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    public String getTeachingClassName() {
        return teachingClassName;
    }
    public void setTeachingClassName(String teachingClassName) {
        this.teachingClassName = teachingClassName;
    }
    /**
     * A normal field like the rest, though it is declared among the accessors; its getter and
     * setter follow further down.
     */
    private Long enterpriseId;
    public String getStudentName() {
        return studentName;
    }
    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
    public String getStudentPhone() {
        return studentPhone;
    }
    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }
    public String getStudentEmail() {
        return studentEmail;
    }
    public void setStudentEmail(String studentEmail) {
        this.studentEmail = studentEmail;
    }
    public Long getEnterpriseId() {
        return enterpriseId;
    }
    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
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

    public String getOnlineStudyTime() {
        return onlineStudyTime;
    }

    public void setOnlineStudyTime(String onlineStudyTime) {
        this.onlineStudyTime = onlineStudyTime;
    }

    public String getNumberOfQuestion() {
        return numberOfQuestion;
    }

    public void setNumberOfQuestion(String numberOfQuestion) {
        this.numberOfQuestion = numberOfQuestion;
    }

    public Integer getStuCount() {
        return stuCount;
    }

    public void setStuCount(Integer stuCount) {
        this.stuCount = stuCount;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Integer getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(Integer joinCount) {
        this.joinCount = joinCount;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

}
