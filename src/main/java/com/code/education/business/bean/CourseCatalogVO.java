/*
 * CourseCatalog node that adds a children list of its own type, so nodes nest into a tree of any
 * depth.
 */
package com.code.education.business.bean;

import java.util.List;

public class CourseCatalogVO extends CourseCatalog{

	private List<CourseCatalogVO> children;

	public List<CourseCatalogVO> getChildren() {
		return children;
	}

	public void setChildren(List<CourseCatalogVO> children) {
		this.children = children;
	}
	
	
}
