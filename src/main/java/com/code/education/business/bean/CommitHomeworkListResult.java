/*
 * ConnResult whose getObj override narrows obj to a CommitHomeworkListModel page.
 */
package com.code.education.business.bean;

public class CommitHomeworkListResult extends ConnResult {

	private CommitHomeworkListModel obj;

	@Override
	public CommitHomeworkListModel getObj() {
		return obj;
	}

	public void setObj(CommitHomeworkListModel obj) {
		this.obj = obj;
	}


}
