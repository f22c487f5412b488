/*
 * Wraps a StudentPaperModel in a ConnResult, overriding getObj so the paper list comes back typed.
 */
package com.code.education.business.bean;

public class StudentPaperResult extends ConnResult {

	private StudentPaperModel obj;

	@Override
	public StudentPaperModel getObj() {
		return obj;
	}

	public void setObj(StudentPaperModel obj) {
		this.obj = obj;
	}

}
