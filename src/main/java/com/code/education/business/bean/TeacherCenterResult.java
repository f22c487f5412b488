/*
 * Wraps a TeacherCenterInfo as a ConnResult payload, overriding getObj to return it typed.
 */
package com.code.education.business.bean;

public class TeacherCenterResult extends ConnResult {

	TeacherCenterInfo obj;

	@Override
	public TeacherCenterInfo getObj() {
		return obj;
	}

	public void setObj(TeacherCenterInfo obj) {
		this.obj = obj;
	}

}
