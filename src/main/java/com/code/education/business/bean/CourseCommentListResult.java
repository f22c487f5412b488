/*
 * Overrides CommonResult's getData and getObj to return CourseCommentListData and
 * CourseCommentListModel, each kept in its own field and set independently, so either may be null
 * alone.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.io.Serializable;

public class CourseCommentListResult extends CommonResult implements Serializable{

	@Override
	public CourseCommentListData getData() {
		return data;
	}

	public void setData(CourseCommentListData data) {
		this.data = data;
	}

	private CourseCommentListData data;

	@Override
	public CourseCommentListModel getObj() {
		return obj;
	}

	public void setObj(CourseCommentListModel obj) {
		this.obj = obj;
	}

	private CourseCommentListModel obj;

}
