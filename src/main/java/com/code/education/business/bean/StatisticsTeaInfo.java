/*
 * Holds a teacher's per-course figures: attendance counts, three per-category lists, a course
 * count, and counts of uploaded materials, sign-in activities and enrolled students. All nine
 * values come in through the only constructor and can be replaced by setters; there is no
 * no-argument constructor.
 */
package com.code.education.business.bean;

import java.util.List;

/**
 * 个人课程教学数据统计
 */
public class StatisticsTeaInfo {

    private int sign_in_num;//考勤次数
    /**
     * Held as an int, so any value stored here is a whole number; a fraction must be scaled or
     * rounded before it is passed in.
     */
    private int sign_in_need;//签到率
    private List<Integer> not_in;//缺勤、迟到、早退各次数统计
    private List<Integer> late_in;
    private List<Integer> early_out;
    private int course;
    private int upload;//已上传学习材料
    private int sign_in;//已布置签到活动
    private int students;//报名人数

    /**
     * Argument order is positional across six ints: new StatisticsTeaInfo(12, 90, a, b, c, 6, 4,
     * 3, 40) sets course 6, upload 4, sign_in 3 and students 40. The lists are kept by reference,
     * not copied.
     */
    public StatisticsTeaInfo(int sign_in_num, int sign_in_need, List<Integer> not_in, List<Integer> late_in, List<Integer> early_out, int course, int upload, int sign_in, int students) {
        this.sign_in_num = sign_in_num;
        this.sign_in_need = sign_in_need;
        this.not_in = not_in;
        this.late_in = late_in;
        this.early_out = early_out;
        this.course = course;
        this.upload = upload;
        this.sign_in = sign_in;
        this.students = students;
    }

    public int getSign_in_num() {
        return sign_in_num;
    }

    public void setSign_in_num(int sign_in_num) {
        this.sign_in_num = sign_in_num;
    }

    public int getSign_in_need() {
        return sign_in_need;
    }

    public void setSign_in_need(int sign_in_need) {
        this.sign_in_need = sign_in_need;
    }

    public List<Integer> getNot_in() {
        return not_in;
    }

    public void setNot_in(List<Integer> not_in) {
        this.not_in = not_in;
    }

    public List<Integer> getLate_in() {
        return late_in;
    }

    public void setLate_in(List<Integer> late_in) {
        this.late_in = late_in;
    }

    public List<Integer> getEarly_out() {
        return early_out;
    }

    public void setEarly_out(List<Integer> early_out) {
        this.early_out = early_out;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getSign_in() {
        return sign_in;
    }

    public void setSign_in(int sign_in) {
        this.sign_in = sign_in;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }
}
