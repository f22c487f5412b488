/*
 * Adds a list of DiscussionInfoVO to the inherited PageInfo fields; the list is kept and handed
 * back as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class DiscussionInfoVOPG  extends PageInfo implements Serializable {
	
    List<DiscussionInfoVO> list;

	public List<DiscussionInfoVO> getList() {
		return list;
	}

	public void setList(List<DiscussionInfoVO> list) {
		this.list = list;
	}
   
    
}
