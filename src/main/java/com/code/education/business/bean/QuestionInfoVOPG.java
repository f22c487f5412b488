/*
 * Adds one page of QuestionInfoVO items to the paging fields inherited from PageInfo, and is
 * marked Serializable.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class QuestionInfoVOPG extends PageInfo implements Serializable{
	private List<QuestionInfoVO> list;

	public List<QuestionInfoVO> getList() {
		return list;
	}

	public void setList(List<QuestionInfoVO> list) {
		this.list = list;
	}

}
