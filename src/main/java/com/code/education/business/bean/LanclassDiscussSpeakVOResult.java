/*
 * Same shape as LanclassDiscussSpeakVOPage, a PageInfo plus a list of LanclassDiscussSpeakVO, but
 * its list field is private.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassDiscussSpeakVOResult extends PageInfo implements Serializable {

	 private  List<LanclassDiscussSpeakVO> list;

	public List<LanclassDiscussSpeakVO> getList() {
		return list;
	}

	public void setList(List<LanclassDiscussSpeakVO> list) {
		this.list = list;
	}
	 
	
}
