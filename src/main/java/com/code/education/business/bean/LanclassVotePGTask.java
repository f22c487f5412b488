/*
 * Holds one page of LanclassVoteTaskVO rows, each with its vote statistics, together with the
 * paging fields inherited from PageInfo.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassVotePGTask extends PageInfo implements Serializable {
    private List<LanclassVoteTaskVO> list;

    public List<LanclassVoteTaskVO> getList() {
        return list;
    }

    public void setList(List<LanclassVoteTaskVO> list) {
        this.list = list;
    }
}
