/*
 * Holds one course's statistics as nullable Long counters plus the course's id, resource library
 * id and name, and it is carried to callers as the payload of CourseStaticsDetailResult. Every
 * setter stores its value unchanged except setCourseName, which trims. Because every counter is a
 * Long wrapper, an unset counter reads as null, not 0, so code that unboxes one into a long must
 * check for null first or it throws NullPointerException.
 */
package com.code.education.business.bean;

public class CourseStaticsDetail extends BaseModel {

    /**
     * Record key of this statistics row, separate from courseId below; the two are set
     * independently and nothing here keeps them equal.
     */
    private Long id;
    /**
     * Null here means the count was never filled in, which is different from a real count of 0.
     */
    private Long videoNum;                // 视频数
    private Long videoTime;                // 总时长
    private Long nonVideoResourceNum;    // 其他资源
    private Long examHomeworkNum;        // 考试作业
    private Long practiceNum;            // 练习
    private Long practiceJoinNum;        // 练习参与
    private Long invitationTotalNum;    // 邀请总人数
    private Long invitationTeacherNum;    // 邀请老师
    private Long interactNum;            // 互动
    private Long courseAnnounce;        // 课程公告数
    private Long examNum;                // 考试
    private Long examQuestionNum;        // 考题
    private Long examJoinNum;            // 考试参与
    private Long courseId;                //课程ID
    private Long resourcelibId;            // 课程资源库ID
    private String courseName;            // 课程名称
    private Long courseSelectNum;         // 终选课程人数

   
    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(Long videoNum) {
        this.videoNum = videoNum;
    }

    public Long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Long videoTime) {
        this.videoTime = videoTime;
    }

    public Long getNonVideoResourceNum() {
        return nonVideoResourceNum;
    }

    public void setNonVideoResourceNum(Long nonVideoResourceNum) {
        this.nonVideoResourceNum = nonVideoResourceNum;
    }

    public Long getExamHomeworkNum() {
        return examHomeworkNum;
    }

    public void setExamHomeworkNum(Long examHomeworkNum) {
        this.examHomeworkNum = examHomeworkNum;
    }

    public Long getPracticeNum() {
        return practiceNum;
    }

    public void setPracticeNum(Long practiceNum) {
        this.practiceNum = practiceNum;
    }

    public Long getPracticeJoinNum() {
        return practiceJoinNum;
    }

    public void setPracticeJoinNum(Long practiceJoinNum) {
        this.practiceJoinNum = practiceJoinNum;
    }

    public Long getInvitationTotalNum() {
        return invitationTotalNum;
    }

    public void setInvitationTotalNum(Long invitationTotalNum) {
        this.invitationTotalNum = invitationTotalNum;
    }

    public Long getInvitationTeacherNum() {
        return invitationTeacherNum;
    }

    public void setInvitationTeacherNum(Long invitationTeacherNum) {
        this.invitationTeacherNum = invitationTeacherNum;
    }

    public Long getInteractNum() {
        return interactNum;
    }

    public void setInteractNum(Long interactNum) {
        this.interactNum = interactNum;
    }

    public Long getCourseAnnounce() {
        return courseAnnounce;
    }

    public void setCourseAnnounce(Long courseAnnounce) {
        this.courseAnnounce = courseAnnounce;
    }

    public Long getExamNum() {
        return examNum;
    }

    public void setExamNum(Long examNum) {
        this.examNum = examNum;
    }

    public Long getExamQuestionNum() {
        return examQuestionNum;
    }

    public void setExamQuestionNum(Long examQuestionNum) {
        this.examQuestionNum = examQuestionNum;
    }

    public Long getExamJoinNum() {
        return examJoinNum;
    }

    public void setExamJoinNum(Long examJoinNum) {
        this.examJoinNum = examJoinNum;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getResourcelibId() {
        return resourcelibId;
    }

    public void setResourcelibId(Long resourcelibId) {
        this.resourcelibId = resourcelibId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        // Null stays null instead of throwing; otherwise outer whitespace is cut, so "  Math  " is
        // stored as "Math" and a name of only spaces becomes "".
        this.courseName = courseName == null ? null : courseName.trim();
    }

    public Long getCourseSelectNum() {
        return courseSelectNum;
    }

    public void setCourseSelectNum(Long courseSelectNum) {
        // Stored as given; nothing checks it against invitationTotalNum or any other counter.
        this.courseSelectNum = courseSelectNum;
    }
}
