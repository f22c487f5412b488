/*
 * Extends a vote record with its record items, each of which can carry its own detail list, giving
 * a record, item and detail tree.
 */
package com.code.education.business.bean;

import java.util.List;

public class LanclassVoteRecordVO extends LanclassVoteRecord {

    private List<LanclassVoteRecordItemVO> recordItemVOList;

    public List<LanclassVoteRecordItemVO> getRecordItemVOList() {
        return recordItemVOList;
    }

    public void setRecordItemVOList(List<LanclassVoteRecordItemVO> recordItemVOList) {
        this.recordItemVOList = recordItemVOList;
    }
}
