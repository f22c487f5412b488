/*
 * ConnResult whose getObj override narrows obj to a CourseCollectionModel page.
 */
package com.code.education.business.bean;

public class CourseCollectionResult extends ConnResult{
	private CourseCollectionModel obj;

	@Override
	public CourseCollectionModel getObj() {
		return obj;
	}

	public void setObj(CourseCollectionModel obj) {
		this.obj = obj;
	}


}
