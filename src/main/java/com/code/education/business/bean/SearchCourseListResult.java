/*
 * Extends ConnResult with a single SearchCourseResult payload held in obj.
 */
package com.code.education.business.bean;

public class SearchCourseListResult extends ConnResult {
	private SearchCourseResult obj;

	public SearchCourseResult getObj() {
		return obj;
	}

	public void setObj(SearchCourseResult obj) {
		this.obj = obj;
	}
}
