/*
 * ConnResult carrying a list of TeachingClassVO in obj, with no paging wrapper around it.
 */
package com.code.education.business.bean;

import java.util.List;

public class ClassByCourseResult extends ConnResult {
	
	private List<TeachingClassVO> obj;

	public List<TeachingClassVO> getObj() {
		return obj;
	}

	public void setObj(List<TeachingClassVO> obj) {
		this.obj = obj;
	}

}
