/*
 * ConnResult whose getObj override returns the AuditListModel page.
 */
package com.code.education.business.bean;

public class AuditListResult extends ConnResult{

	private AuditListModel obj;

	@Override
	public AuditListModel getObj() {
		return obj;
	}

	public void setObj(AuditListModel obj) {
		this.obj = obj;
	}

}
