/*
 * ConnResult whose getObj override narrows the returned obj to a ClassroomListModel page.
 */
package com.code.education.business.bean;

public class AllClassroomListResult extends ConnResult{

	private ClassroomListModel obj;

	@Override
	public ClassroomListModel getObj() {
		return obj;
	}

	public void setObj(ClassroomListModel obj) {
		this.obj = obj;
	}

}
