/*
 * ConnResult carrying PaperStudentVO entries as a plain list in data, with no PageInfo wrapper.
 */
package com.code.education.business.bean;

import java.util.List;

public class CommitPaperListResult extends ConnResult {

	private List<PaperStudentVO> data;

	public List<PaperStudentVO> getData() {
		return data;
	}

	public void setData(List<PaperStudentVO> data) {
		this.data = data;
	}

	
}
