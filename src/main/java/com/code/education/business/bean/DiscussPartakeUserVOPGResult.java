/*
 * Wraps a DiscussPartakeUserVOPG as the result payload, with getObj narrowed to return that type
 * without a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class DiscussPartakeUserVOPGResult extends CommonResult {

	private DiscussPartakeUserVOPG obj;

	@Override
	public DiscussPartakeUserVOPG getObj() {
		return obj;
	}

	public void setObj(DiscussPartakeUserVOPG obj) {
		this.obj = obj;
	}
	
}
