/*
 * Serializable PageInfo subclass whose package-private list holds CourseCollectInfoVO entries,
 * stored by reference.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class CourseCollectionModel  extends PageInfo implements Serializable{
	
	List<CourseCollectInfoVO> list;

	public List<CourseCollectInfoVO> getList() {
		return list;
	}

	public void setList(List<CourseCollectInfoVO> list) {
		this.list = list;
	}

}
