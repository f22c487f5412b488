/*
 * Carries a CourseStaticsDetail as the result payload, and getObj is narrowed to that type so
 * callers need no cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class CourseStaticsDetailResult extends CommonResult {

	
	private CourseStaticsDetail obj;

	@Override
	public CourseStaticsDetail getObj() {
		return obj;
	}

	public void setObj(CourseStaticsDetail obj) {
		this.obj = obj;
	}
	

}
