/*
 * Wraps a LanclassDiscussSpeakVOPage as the result payload, with getObj narrowed to that type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassDiscussSpeakVOPGResult extends CommonResult {

	private LanclassDiscussSpeakVOPage obj;

	@Override
	public LanclassDiscussSpeakVOPage getObj() {
		return obj;
	}

	public void setObj(LanclassDiscussSpeakVOPage obj) {
		this.obj = obj;
	}
	
}
