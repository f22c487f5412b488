/*
 * Extends DiscussionReply with two display fields: a ready-made publish-time text and the viewer's
 * like flag. Since userLikeStatus is an int, a reply whose flag was never set reads 0, the
 * not-liked value.
 */
package com.code.education.business.bean;

/**
 * <p>Description: [回复VO]</p>
 */
public class DiscussionReplyVO extends DiscussionReply {
    /**
     * 发表时间描述：今天 / 昨天 / 01月25日
     */
    private String publishTime;

    /**
     * 0未点赞 / 1已点赞
     */
    private int userLikeStatus;

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getUserLikeStatus() {
		return userLikeStatus;
	}

	public void setUserLikeStatus(int userLikeStatus) {
		this.userLikeStatus = userLikeStatus;
	}
    
    
}
