/*
 * ConnResult that carries a list of AdInfo entries, set and read as given.
 */
package com.code.education.business.bean;

import java.util.List;

public class AdInfoResult extends ConnResult{

	List<AdInfo> list;

	public List<AdInfo> getList() {
		return list;
	}

	public void setList(List<AdInfo> list) {
		this.list = list;
	}


}
