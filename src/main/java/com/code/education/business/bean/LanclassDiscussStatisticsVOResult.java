package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassDiscussStatisticsVOResult extends CommonResult {

	/**
	 * getObj narrows the inherited return type to these statistics; obj is null until set.
	 */
	private LanclassDiscussStatisticsVO obj;

	@Override
	public LanclassDiscussStatisticsVO getObj() {
		return obj;
	}

	public void setObj(LanclassDiscussStatisticsVO obj) {
		this.obj = obj;
	}


}
