/*
 * Holds one student's grade record within a class. It keeps the score for each part, the weight
 * for each part, the highest homework and exam scores, a final score and credit, a pass state, the
 * study video length and the last update time. Every field is read and written through a plain
 * accessor. Nothing in this class combines the scores with the weights or turns the final score
 * into resultState. Those values arrive already computed, so whatever sets the final values must
 * keep them consistent with the part scores and weights.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;
import java.util.Date;

/** 
 * 成绩实体类
 */

public class PerformanceData  extends  BaseModel{

    /**
     * Null until set, which lets a record that has not been saved yet be told apart.
     */
    private Long id;
    /**
     * Together with userId, this places the record for one student in one class.
     */
    private Long classId;             // 班级id


    private Long userId;


    /**
     * These accessors sit above the field they use; the order of declarations makes no difference
     * in Java.
     */
    public Byte getStudyState() {
        return studyState;
    }

    public void setStudyState(Byte studyState) {
        this.studyState = studyState;
    }

    private Byte studyState;        // 学习状态：0正常，1以往成绩

    // 蓝课得分
    private BigDecimal lanclassPoint;
    // 蓝课学习得分
    private BigDecimal studyPoint;
    // 作业和测试得分
    private BigDecimal homeworkAverage;
    // 考试得分
    private BigDecimal examAverage;
    // 最终得分
    private BigDecimal statisticsPoint;
    // 最终学分
    private BigDecimal finalPoint;
    // 结果状态：0及格，1不及格
    private Byte resultState;
    // 蓝课学习视频总时长(单位秒)
    private Long studyVideoDuration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The four weight fields are stored separately from the scores they apply to, and no sum or
     * range check is made on them.
     */
    public BigDecimal getLanclassWeightPoint() {
        return lanclassWeightPoint;
    }

    public void setLanclassWeightPoint(BigDecimal lanclassWeightPoint) {
        this.lanclassWeightPoint = lanclassWeightPoint;
    }

    public BigDecimal getStudyWeightPoint() {
        return studyWeightPoint;
    }

    public void setStudyWeightPoint(BigDecimal studyWeightPoint) {
        this.studyWeightPoint = studyWeightPoint;
    }

    public BigDecimal getHomeworkWeightPoint() {
        return homeworkWeightPoint;
    }

    public void setHomeworkWeightPoint(BigDecimal homeworkWeightPoint) {
        this.homeworkWeightPoint = homeworkWeightPoint;
    }

    public BigDecimal getExamWeightPoint() {
        return examWeightPoint;
    }

    public void setExamWeightPoint(BigDecimal examWeightPoint) {
        this.examWeightPoint = examWeightPoint;
    }

    /**
     * The highest homework score and the highest exam score are stored here; homeworkAverage and
     * examAverage are never checked against them.
     */
    public BigDecimal getHomeworkPoint() {
        return homeworkPoint;
    }

    public void setHomeworkPoint(BigDecimal homeworkPoint) {
        this.homeworkPoint = homeworkPoint;
    }

    public BigDecimal getExamPoint() {
        return examPoint;
    }

    public void setExamPoint(BigDecimal examPoint) {
        this.examPoint = examPoint;
    }

    //蓝课得分权重
    private BigDecimal lanclassWeightPoint;
    //蓝课学习得分权重
    private BigDecimal studyWeightPoint;
    //作业和测试得分权重
    private BigDecimal homeworkWeightPoint;
    //考试权重
    private BigDecimal examWeightPoint;
    //作业最高分
    private  BigDecimal homeworkPoint;
    //考试最高分
    private  BigDecimal examPoint;
    /**
     * The setter stores the Date reference it is given, so a later change to that Date object also
     * shows here.
     */
    private Date lastUpdateTime;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public BigDecimal getLanclassPoint() {
        return lanclassPoint;
    }

    public void setLanclassPoint(BigDecimal lanclassPoint) {
        this.lanclassPoint = lanclassPoint;
    }

    public BigDecimal getStudyPoint() {
        return studyPoint;
    }

    public void setStudyPoint(BigDecimal studyPoint) {
        this.studyPoint = studyPoint;
    }

    public BigDecimal getHomeworkAverage() {
        return homeworkAverage;
    }

    public void setHomeworkAverage(BigDecimal homeworkAverage) {
        this.homeworkAverage = homeworkAverage;
    }

    public BigDecimal getExamAverage() {
        return examAverage;
    }

    public void setExamAverage(BigDecimal examAverage) {
        this.examAverage = examAverage;
    }

    /**
     * Stored as given; the class does not recompute it when a part score or weight changes.
     */
    public BigDecimal getStatisticsPoint() {
        return statisticsPoint;
    }

    public void setStatisticsPoint(BigDecimal statisticsPoint) {
        this.statisticsPoint = statisticsPoint;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public BigDecimal getFinalPoint() {
        return finalPoint;
    }

    public void setFinalPoint(BigDecimal finalPoint) {
        this.finalPoint = finalPoint;
    }

    /**
     * A boxed Byte, so null means unset; the pass and fail values are the ones given in the
     * field's comment.
     */
    public Byte getResultState() {
        return resultState;
    }

    public void setResultState(Byte resultState) {
        this.resultState = resultState;
    }

    /**
     * Stored as a Long number of seconds; this class does no formatting.
     */
    public Long getStudyVideoDuration() {
        return studyVideoDuration;
    }

    public void setStudyVideoDuration(Long studyVideoDuration) {
        this.studyVideoDuration = studyVideoDuration;
    }
}
