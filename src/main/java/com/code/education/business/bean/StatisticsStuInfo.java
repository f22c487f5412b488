/*
 * All nine values are passed together to the only constructor, and each one can be replaced later
 * through its setter. Because there is no no-argument constructor, an instance cannot be built
 * empty.
 */
package com.code.education.business.bean;

import java.util.List;

/**
 * 个人课程学习统计
 *
 */
public class StatisticsStuInfo {

    private int sign_in_num;//需要考勤次数
    private int sign_in_need;//未签到次数
    private List<Integer> not_in;//缺勤、迟到、早退各次数统计
    /**
     * Like not_in, this list is stored as the caller gave it; the class does not check list sizes
     * or null entries.
     */
    private List<Integer> late_in;
    private List<Integer> early_out;
    private int exam;//完成考试次数
    private int material;//完成学习材料次数
    private int course;//课时完成次数
    private int interaction;//课堂互动次数

    /**
     * Every int argument shares one type, so the compiler cannot catch a swapped order: new
     * StatisticsStuInfo(10, 2, a, b, c, 3, 5, 8, 4) sets exam 3, material 5, course 8 and
     * interaction 4. The three lists are kept as passed, not copied, so later changes to them show
     * through the getters.
     */
    public StatisticsStuInfo(int sign_in_num, int sign_in_need, List<Integer> not_in, List<Integer> late_in, List<Integer> early_out, int exam, int material, int course, int interaction) {
        this.sign_in_num = sign_in_num;
        this.sign_in_need = sign_in_need;
        this.not_in = not_in;
        this.late_in = late_in;
        this.early_out = early_out;
        this.exam = exam;
        this.material = material;
        this.course = course;
        this.interaction = interaction;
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

    public int getExam() {
        return exam;
    }

    public void setExam(int exam) {
        this.exam = exam;
    }

    public int getMaterial() {
        return material;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }
}
