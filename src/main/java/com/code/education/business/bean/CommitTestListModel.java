/*
 * Serializable PageInfo subclass whose package-private list holds PaperPublishVO entries, set and
 * read by reference.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class CommitTestListModel extends PageInfo implements Serializable{

	List<PaperPublishVO> list;

	public List<PaperPublishVO> getList() {
		return list;
	}

	public void setList(List<PaperPublishVO> list) {
		this.list = list;
	}
}
