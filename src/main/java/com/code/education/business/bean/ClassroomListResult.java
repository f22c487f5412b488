/*
 * CommonResult that carries a ClassroomListModel in data, where AllClassroomListResult carries the
 * same model in obj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class ClassroomListResult extends CommonResult {

	private ClassroomListModel data;

	public ClassroomListModel getData() {
		return data;
	}

	public void setData(ClassroomListModel data) {
		this.data = data;
	}

	

}
