/*
 * Models one option of a vote question, linked to the question through lcVoteQuesId and carrying
 * an index code and content text.
 */
package com.code.education.business.bean;

public class LanclassVoteQueItem extends BaseModel {
    private Long id;
    private Long lcVoteQuesId;
    private String indexCode;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLcVoteQuesId() {
        return lcVoteQuesId;
    }

    public void setLcVoteQuesId(Long lcVoteQuesId) {
        this.lcVoteQuesId = lcVoteQuesId;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        // Index code and content are both trimmed, so " B " is stored as "B"; null is kept.
        this.indexCode = indexCode == null ? null : indexCode.trim();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? null : content.trim();
    }
}
