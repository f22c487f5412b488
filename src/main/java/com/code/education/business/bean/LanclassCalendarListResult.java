/*
 * Carries a plain List of LanclassCalendar as the result payload, not a paged object, narrowing
 * getObj to that list type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class LanclassCalendarListResult extends CommonResult {

	private List<LanclassCalendar> obj;

	@Override
	public List<LanclassCalendar> getObj() {
		return obj;
	}

	public void setObj(List<LanclassCalendar> obj) {
		this.obj = obj;
	}
	
}
