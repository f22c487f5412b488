/*
 * Extends a vote question with its option views and a student count, so a question and its
 * per-option analysis travel as one object.
 */
package com.code.education.business.bean;

import java.util.List;

public class LanclassVoteQuestionVO extends LanclassVoteQuestion {

    private List<LanclassVoteQueItemVO> lanclassVoteQueItemVOList;
    /**
     * A separate total from the per-option counts; nothing here sums the options into it.
     */
    private Integer stuCount;

    public List<LanclassVoteQueItemVO> getLanclassVoteQueItemVOList() {
        return lanclassVoteQueItemVOList;
    }

    public void setLanclassVoteQueItemVOList(List<LanclassVoteQueItemVO> lanclassVoteQueItemVOList) {
        this.lanclassVoteQueItemVOList = lanclassVoteQueItemVOList;
    }

    public Integer getStuCount() {
        return stuCount;
    }

    public void setStuCount(Integer stuCount) {
        this.stuCount = stuCount;
    }
}
