/*
 * Extends CourseComment with display fields: the commenter's name and head image, and rank and
 * comment time held as strings.
 */
package com.code.education.business.bean;

public class CourseCommentVO extends CourseComment {
	
	private String commentUserName;
	private String commentUserHeadImage;
	/**
	 * Stored as the given String; nothing here parses or formats it.
	 */
	private String rankStr;
	private String commentTimeStr;
	
	public String getCommentUserName() {
		return commentUserName;
	}
	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}
	public String getCommentUserHeadImage() {
		return commentUserHeadImage;
	}
	public void setCommentUserHeadImage(String commentUserHeadImage) {
		this.commentUserHeadImage = commentUserHeadImage;
	}
	public String getRankStr() {
		return rankStr;
	}
	public void setRankStr(String rankStr) {
		this.rankStr = rankStr;
	}
	public String getCommentTimeStr() {
		return commentTimeStr;
	}
	public void setCommentTimeStr(String commentTimeStr) {
		this.commentTimeStr = commentTimeStr;
	}
}
