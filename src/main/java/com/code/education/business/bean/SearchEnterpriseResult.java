/*
 * Extends ConnResult with one String, obj, which is read and written through getId and setId.
 */
package com.code.education.business.bean;

public class SearchEnterpriseResult extends ConnResult {
	private String obj;

	public String getId() {
		return obj;
	}

	public void setId(String id) {
		this.obj = id;
	}
}
