/*
 * Extends a vote task with a response summary, per-question analysis and a flag for the current
 * student, all set by callers and null until then.
 */
package com.code.education.business.bean;

import java.util.List;

public class LanclassVoteTaskVO extends LanclassVoteTask {
    //答卷概况
    private Integer totalStuCount;
    /**
     * Stored independently of totalStuCount; this class derives neither, so with 40 total and 32
     * joined a caller computes any 80% rate itself.
     */
    private Integer joinStuCount;
    //结果分析
    private List<LanclassVoteQuestionVO> lanclassVoteQuestionVOList;
    //是否已答卷
    private Boolean stuIsJoin;

    public List<LanclassVoteQuestionVO> getLanclassVoteQuestionVOList() {
        return lanclassVoteQuestionVOList;
    }

    public void setLanclassVoteQuestionVOList(List<LanclassVoteQuestionVO> lanclassVoteQuestionVOList) {
        this.lanclassVoteQuestionVOList = lanclassVoteQuestionVOList;
    }

    public Integer getJoinStuCount() {
        return joinStuCount;
    }

    public void setJoinStuCount(Integer joinStuCount) {
        this.joinStuCount = joinStuCount;
    }

    public Integer getTotalStuCount() {
        return totalStuCount;
    }

    public void setTotalStuCount(Integer totalStuCount) {
        this.totalStuCount = totalStuCount;
    }

    public Boolean getStuIsJoin() {
        return stuIsJoin;
    }

    public void setStuIsJoin(Boolean stuIsJoin) {
        this.stuIsJoin = stuIsJoin;
    }
}
