/*
 * Holds one page of plain LanclassVoteTask entities plus the paging fields inherited from
 * PageInfo; the list is stored as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassVoteTaskPG extends PageInfo implements Serializable {
    private List<LanclassVoteTask> list;

    public List<LanclassVoteTask> getList() {
        return list;
    }

    public void setList(List<LanclassVoteTask> list) {
        this.list = list;
    }
}
