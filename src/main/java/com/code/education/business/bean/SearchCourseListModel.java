/*
 * Adds one page of SolrCourseVO entries to the paging fields inherited from PageInfo; the list
 * field has package access.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class SearchCourseListModel extends PageInfo implements Serializable{
	
	List<SolrCourseVO> list;

	public List<SolrCourseVO> getList() {
		return list;
	}

	public void setList(List<SolrCourseVO> list) {
		this.list = list;
	}
}
