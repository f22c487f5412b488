/*
 * Extends ConnResult with a single MaterialGradeInfoVOModel payload, read and written through
 * getObj and setObj.
 */
package com.code.education.business.bean;

public class QueryMaterialCommentResult extends ConnResult  {
	private MaterialGradeInfoVOModel obj;

	public MaterialGradeInfoVOModel getObj() {
		return obj;
	}

	public void setObj(MaterialGradeInfoVOModel obj) {
		this.obj = obj;
	}
}
