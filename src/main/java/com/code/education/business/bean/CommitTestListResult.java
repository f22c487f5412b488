/*
 * ConnResult whose getObj override narrows obj to a CommitTestListModel page.
 */
package com.code.education.business.bean;

public class CommitTestListResult extends ConnResult {

	private CommitTestListModel obj;

	@Override
	public CommitTestListModel getObj() {
		return obj;
	}

	public void setObj(CommitTestListModel obj) {
		this.obj = obj;
	}


}
