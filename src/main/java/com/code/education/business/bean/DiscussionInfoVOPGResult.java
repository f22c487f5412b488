/*
 * Wraps a DiscussionInfoVOPG as the result payload, narrowing getObj so callers need no cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class DiscussionInfoVOPGResult extends CommonResult {

	private DiscussionInfoVOPG obj;

	@Override
	public DiscussionInfoVOPG getObj() {
		return obj;
	}

	public void setObj(DiscussionInfoVOPG obj) {
		this.obj = obj;
	}
	
}
