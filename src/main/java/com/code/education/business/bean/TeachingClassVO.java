/*
 * Extends TeachingClass with display values: counts of students, notices, tasks and exams, the
 * course and semester names, a preimage, a list of CoursePrincipalVO, a libId, a study state and
 * percentage, and a join state. It holds data only; nothing here computes the counts or the
 * percentage.
 */
package com.code.education.business.bean;

import java.util.List;

public class TeachingClassVO extends TeachingClass{
    /**
     * The four counts are primitive ints that default to 0, so an unset count reads as zero rather
     * than null.
     */
    private int studentCount;
    private int noticeCount;
    private int taskCount;
    private int examCount;
    private String courseName;
    private List<CoursePrincipalVO> coursePrincipalVOList;
    private String semesterName;
    private String preimage;
    /**
     * The accessors drop the is prefix (getOrNotCoursePrincipal and setOrNotCoursePrincipal), so
     * bean introspection names this property orNotCoursePrincipal, not by the field name.
     */
    private Boolean isOrNotCoursePrincipal;
    private Long libId;
    /**
     * studyState and joinState are Byte codes, and their allowed values are not checked here.
     */
    private Byte studyState;
    /**
     * Held as a String rather than a number, so callers must parse it for arithmetic or
     * comparisons.
     */
    private String studyPercentage;
    private Byte joinState;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<CoursePrincipalVO> getCoursePrincipalVOList() {
        return coursePrincipalVOList;
    }

    public void setCoursePrincipalVOList(List<CoursePrincipalVO> coursePrincipalVOList) {
        this.coursePrincipalVOList = coursePrincipalVOList;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }

    public String getPreimage() {
        return preimage;
    }

    public void setPreimage(String preimage) {
        this.preimage = preimage;
    }

    public Boolean getOrNotCoursePrincipal() {
        return isOrNotCoursePrincipal;
    }

    public void setOrNotCoursePrincipal(Boolean orNotCoursePrincipal) {
        isOrNotCoursePrincipal = orNotCoursePrincipal;
    }

    public Long getLibId() {
        return libId;
    }

    public void setLibId(Long libId) {
        this.libId = libId;
    }

    public Byte getStudyState() {
        return studyState;
    }

    public void setStudyState(Byte studyState) {
        this.studyState = studyState;
    }

    public String getStudyPercentage() {
        return studyPercentage;
    }

    public void setStudyPercentage(String studyPercentage) {
        this.studyPercentage = studyPercentage;
    }

    public Byte getJoinState() {
        return joinState;
    }

    public void setJoinState(Byte joinState) {
        this.joinState = joinState;
    }
}
