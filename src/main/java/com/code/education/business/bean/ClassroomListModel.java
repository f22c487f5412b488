/*
 * Serializable PageInfo subclass whose list holds LanclassInfo entries; the field is
 * package-private and set as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class ClassroomListModel extends PageInfo implements Serializable{
	
	List<LanclassInfo> list;

	public List<LanclassInfo> getList() {
		return list;
	}

	public void setList(List<LanclassInfo> list) {
		this.list = list;
	}

}
