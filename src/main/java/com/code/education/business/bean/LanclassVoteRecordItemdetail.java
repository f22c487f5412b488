/*
 * Stores one answer detail row tying a record item id to a question option id, plus an askContent
 * text.
 */
package com.code.education.business.bean;

public class LanclassVoteRecordItemdetail extends BaseModel {
    private Long id;
    private Long recordItemId;
    private Long queItemId;
    private String askContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRecordItemId() {
        return recordItemId;
    }

    public void setRecordItemId(Long recordItemId) {
        this.recordItemId = recordItemId;
    }

    public Long getQueItemId() {
        return queItemId;
    }

    public void setQueItemId(Long queItemId) {
        this.queItemId = queItemId;
    }

    public String getAskContent() {
        return askContent;
    }

    public void setAskContent(String askContent) {
        // Trims the text, so "  yes " is stored as "yes"; null is kept rather than becoming empty.
        this.askContent = askContent == null ? null : askContent.trim();
    }
}
