/*
 * Wraps a StudentCenterInfo as the payload of a ConnResult, with getObj overridden to return it
 * typed.
 */
package com.code.education.business.bean;

public class StudentCenterResult extends ConnResult {

	StudentCenterInfo obj;

	@Override
	public StudentCenterInfo getObj() {
		return obj;
	}

	public void setObj(StudentCenterInfo obj) {
		this.obj = obj;
	}

}
