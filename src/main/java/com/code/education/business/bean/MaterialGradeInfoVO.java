/*
 * Extends a grade record with display values for its comment: the commenter's name and head image,
 * a rank, and a time held as text.
 */
package com.code.education.business.bean;

public class MaterialGradeInfoVO extends MaterialGradeInfo {

    private String commentUserName;
    private String commentUserHeadImage;
    private String commentRank;
    /**
     * Held as a String rather than a Date, so it is returned exactly as set and this class parses
     * or formats nothing.
     */
    private String commentTimeStr;

    public String getCommentUserHeadImage() {
        return commentUserHeadImage;
    }

    public void setCommentUserHeadImage(String commentUserHeadImage) {
        this.commentUserHeadImage = commentUserHeadImage;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(String commentRank) {
        this.commentRank = commentRank;
    }

    public String getCommentTimeStr() {
        return commentTimeStr;
    }

    public void setCommentTimeStr(String commentTimeStr) {
        this.commentTimeStr = commentTimeStr;
    }
}
