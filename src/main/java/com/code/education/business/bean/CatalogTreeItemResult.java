/*
 * CommonResult carrying a list of ZTreeItem in a package-private obj field with plain accessors.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class CatalogTreeItemResult extends CommonResult{

	List<ZTreeItem> obj;

	public List<ZTreeItem> getObj() {
		return obj;
	}

	public void setObj(List<ZTreeItem> obj) {
		this.obj = obj;
	}
	
	
}
