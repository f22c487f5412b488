/*
 * Adds a list of DiscussPartakeUserVO to the fields inherited from PageInfo; the list is stored
 * and returned as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class DiscussPartakeUserVOPG  extends PageInfo implements Serializable {

    private List<DiscussPartakeUserVO> list;

	public List<DiscussPartakeUserVO> getList() {
		return list;
	}

	public void setList(List<DiscussPartakeUserVO> list) {
		this.list = list;
	}
	
	

	
}
