/*
 * Adds a list of LanclassDiscussVO to the inherited PageInfo fields, stored and returned as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassDiscussVOPGInfo  extends PageInfo implements Serializable 
{
	private List<LanclassDiscussVO> list;

	public List<LanclassDiscussVO> getList() {
		return list;
	}

	public void setList(List<LanclassDiscussVO> list) {
		this.list = list;
	}
	
	
	
}
