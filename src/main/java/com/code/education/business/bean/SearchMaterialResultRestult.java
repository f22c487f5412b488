/*
 * Extends CommonResult with a single SearchMaterialResult payload, exposed through getObj and
 * setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class SearchMaterialResultRestult extends CommonResult {
	private SearchMaterialResult obj;

	public SearchMaterialResult getObj() {
		return obj;
	}

	public void setObj(SearchMaterialResult obj) {
		this.obj = obj;
	}
}
