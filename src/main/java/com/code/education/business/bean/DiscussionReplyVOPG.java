/*
 * Adds a list of DiscussionReplyVO to the inherited PageInfo fields, stored and returned exactly
 * as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class DiscussionReplyVOPG extends PageInfo implements Serializable
{
    private List<DiscussionReplyVO> list;

	public List<DiscussionReplyVO> getList() {
		return list;
	}

	public void setList(List<DiscussionReplyVO> list) {
		this.list = list;
	}
    
    
}
