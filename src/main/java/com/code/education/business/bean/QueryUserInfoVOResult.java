/*
 * Extends CommonResult with a single UserInfoVO payload in obj, exposed through a plain getter and
 * setter.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class QueryUserInfoVOResult extends CommonResult {
	private UserInfoVO obj;
	public UserInfoVO getObj() {
		return obj;
	}

	public void setObj(UserInfoVO obj) {
		this.obj = obj;
	}
}
