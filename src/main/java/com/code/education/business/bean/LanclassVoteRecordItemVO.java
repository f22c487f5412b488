/*
 * Extends a record item with the list of detail rows under it, forming the middle level between a
 * vote record and its answer details.
 */
package com.code.education.business.bean;

import java.util.List;

public class LanclassVoteRecordItemVO extends LanclassVoteRecordItem {

    private List<LanclassVoteRecordItemdetail> voteRecordItemdetails;

    public List<LanclassVoteRecordItemdetail> getVoteRecordItemdetails() {
        return voteRecordItemdetails;
    }

    public void setVoteRecordItemdetails(List<LanclassVoteRecordItemdetail> voteRecordItemdetails) {
        this.voteRecordItemdetails = voteRecordItemdetails;
    }
}
