/*
 * CommonResult carrying a list of CourseCatalog entries in a package-private obj field.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class CourseCatalogResult extends CommonResult{

	List<CourseCatalog> obj;

	public List<CourseCatalog> getObj() {
		return obj;
	}

	public void setObj(List<CourseCatalog> obj) {
		this.obj = obj;
	}
	
	
}
