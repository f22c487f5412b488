/*
 * Adds a package-visible list of LanclassDiscussSpeakVO to the inherited PageInfo fields, returned
 * as stored.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassDiscussSpeakVOPage  extends PageInfo implements Serializable {

    List<LanclassDiscussSpeakVO> list;

	public List<LanclassDiscussSpeakVO> getList() {
		return list;
	}

	public void setList(List<LanclassDiscussSpeakVO> list) {
		this.list = list;
	}
    
    
}
