/*
 * Serializable PageInfo subclass holding one list of TeachingClassStudentVO entries; the list is
 * stored and returned by reference and may be null.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class AuditListModel  extends PageInfo implements Serializable{


	private List<TeachingClassStudentVO> list;

	public List<TeachingClassStudentVO> getList() {
		return list;
	}

	public void setList(List<TeachingClassStudentVO> list) {
		this.list = list;
	}
	
	
}
