/*
 * Wraps a list of SystemEnterprise entries in a ConnResult, with getObj overridden to return the
 * typed list.
 */
package com.code.education.business.bean;

import java.util.List;

public class SystemEnterpriseResult extends ConnResult {
	List<SystemEnterprise> obj;

	@Override
	public List<SystemEnterprise> getObj() {
		return obj;
	}

	public void setObj(List<SystemEnterprise> obj) {
		this.obj = obj;
	}

}
