/*
 * CommonResult that holds one AppAboutUsParam in obj, read and written through a plain getter and
 * setter.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class AppAboutUsResult extends CommonResult{
	
	private AppAboutUsParam obj;

	public AppAboutUsParam getObj() {
		return obj;
	}

	public void setObj(AppAboutUsParam obj) {
		this.obj = obj;
	}

	
}
