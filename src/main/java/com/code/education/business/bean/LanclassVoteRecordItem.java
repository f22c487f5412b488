/*
 * Links one vote record to one vote question by their ids, with its own id; all three are nullable
 * Long values stored as set.
 */
package com.code.education.business.bean;

public class LanclassVoteRecordItem extends BaseModel {
    private Long id;
    private Long voteRecordId;
    private Long voteQuesId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVoteRecordId() {
        return voteRecordId;
    }

    public void setVoteRecordId(Long voteRecordId) {
        this.voteRecordId = voteRecordId;
    }

    public Long getVoteQuesId() {
        return voteQuesId;
    }

    public void setVoteQuesId(Long voteQuesId) {
        this.voteQuesId = voteQuesId;
    }
}
