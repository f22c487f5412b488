/*
 * Serializable pair of lists for one home screen, SystemAdVO picture entries and SolrMcourseVO
 * course entries, each stored and returned as the same reference.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页课程和图片列表：轮播图与微课程
 */
public class HomePageInfo implements Serializable {
	private List<SystemAdVO> pictureList;
	private List<SolrMcourseVO> courseList;

	public List<SystemAdVO> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<SystemAdVO> pictureList) {
		this.pictureList = pictureList;
	}

	public List<SolrMcourseVO> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<SolrMcourseVO> courseList) {
		this.courseList = courseList;
	}
}
