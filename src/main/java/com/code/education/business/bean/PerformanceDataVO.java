/*
 * Extends PerformanceData with display fields: user name, identifier, a duration string and four
 * separate point settings. All of them are plain stored values.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;

public class PerformanceDataVO extends PerformanceData {
    private String userName;
    /**
     * Stored as given, with no link to the inherited userId.
     */
    private String identifier;
    /**
     * Kept apart from the inherited numeric studyVideoDuration; nothing here converts one into the
     * other, so both must be set.
     */
    private String videoTotalDurationStr;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getVideoTotalDurationStr() {
        return videoTotalDurationStr;
    }

    public void setVideoTotalDurationStr(String videoTotalDurationStr) {
        this.videoTotalDurationStr = videoTotalDurationStr;
    }

    // 蓝课学习得分
    private BigDecimal studyPointSet;
    // 蓝课得分
    private BigDecimal lanclassPointSet;
    // 作业得分
    private BigDecimal homeworkPointSet;
    // 测试得分
    private BigDecimal testPointSet;

    /**
     * Null until set; the setter stores the value unchanged.
     */
    public BigDecimal getStudyPointSet() {
        return studyPointSet;
    }

    public void setStudyPointSet(BigDecimal studyPointSet) {
        this.studyPointSet = studyPointSet;
    }

    public BigDecimal getLanclassPointSet() {
        return lanclassPointSet;
    }

    public void setLanclassPointSet(BigDecimal lanclassPointSet) {
        this.lanclassPointSet = lanclassPointSet;
    }

    public BigDecimal getHomeworkPointSet() {
        return homeworkPointSet;
    }

    public void setHomeworkPointSet(BigDecimal homeworkPointSet) {
        this.homeworkPointSet = homeworkPointSet;
    }

    public BigDecimal getTestPointSet() {
        return testPointSet;
    }

    public void setTestPointSet(BigDecimal testPointSet) {
        this.testPointSet = testPointSet;
    }
}
