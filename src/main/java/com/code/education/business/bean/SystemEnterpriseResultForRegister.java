/*
 * Wraps a single SystemEnterprise, not a list, in a CommonResult, with getObj overridden to return
 * it typed.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class SystemEnterpriseResultForRegister extends CommonResult  {

	private SystemEnterprise obj;

	@Override
	public SystemEnterprise getObj() {
		return obj;
	}

	public void setObj(SystemEnterprise obj) {
		this.obj = obj;
	}
}
