/*
 * Wraps an ExercisePageInfo as the result payload; getObj is narrowed so no cast is needed.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class ExerciseInfoResult extends CommonResult {

	private ExercisePageInfo obj;

	@Override
	public ExercisePageInfo getObj() {
		return obj;
	}

	public void setObj(ExercisePageInfo obj) {
		this.obj = obj;
	}

}
