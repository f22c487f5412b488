/*
 * Wraps a LanclassDiscussVOPGInfo as the result payload, narrowing getObj so callers need no cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassDiscussVOPGResult extends CommonResult {

	private LanclassDiscussVOPGInfo obj;

	@Override
	public LanclassDiscussVOPGInfo getObj() {
		return obj;
	}

	public void setObj(LanclassDiscussVOPGInfo obj) {
		this.obj = obj;
	}

	
}
