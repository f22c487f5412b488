/*
 * Wraps a DiscussionReplyVOPG as the result payload, with getObj narrowed so no cast is needed.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class DiscussionReplyVOPGResult extends CommonResult {

	private DiscussionReplyVOPG obj;

	@Override
	public DiscussionReplyVOPG getObj() {
		return obj;
	}

	public void setObj(DiscussionReplyVOPG obj) {
		this.obj = obj;
	}
	
}
