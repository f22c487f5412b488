/*
 * Wraps an EvaluateListPGResult as the result payload, narrowing getObj to that type for callers.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class EvaluateListResult extends CommonResult {

	private EvaluateListPGResult obj;

	@Override
	public EvaluateListPGResult getObj() {
		return obj;
	}

	public void setObj(EvaluateListPGResult obj) {
		this.obj = obj;
	}
	
}
