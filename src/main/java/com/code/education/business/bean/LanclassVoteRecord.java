/*
 * Records which vote was answered and the time used, as two nullable boxed fields with plain
 * accessors and no unit or range applied.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student's answer to a vote.
 */
public class LanclassVoteRecord implements Serializable {

    private Long voteId;
    private Integer useTime;

    public Long getVoteId() {
        return voteId;
    }

    public void setVoteId(Long voteId) {
        this.voteId = voteId;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }
}
