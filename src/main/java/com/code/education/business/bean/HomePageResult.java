package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

/**
 * Response wrapper carrying one HomePageInfo in obj.
 */
public class HomePageResult extends CommonResult {
	private HomePageInfo obj;

	public HomePageInfo getObj() {
		return obj;
	}

	public void setObj(HomePageInfo obj) {
		this.obj = obj;
	}
}
