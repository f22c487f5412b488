/*
 * Serializable PageInfo subclass whose list holds PaperStudentVO entries, stored and returned by
 * reference without copying.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class CommitHomeworkListModel  extends PageInfo implements Serializable{

	List<PaperStudentVO> list;

	public List<PaperStudentVO> getList() {
		return list;
	}

	public void setList(List<PaperStudentVO> list) {
		this.list = list;
	}
	
}
