/*
 * Serializable holder for a student's course name, school, number and name, plus an image id and a
 * count, filled by either constructor and changed field by field through setters.
 */
package com.code.education.business.bean;

import java.io.Serializable;

public class BottomTestInfo implements Serializable {

	private String curriculumName;// 课程名称
	private String schoolName;// 学校名称
	private String number;// 学号
	private String name;// 姓名
	private int imageId;
	private int count;

	/**
	 * Leaves count at 0; imageId is the second argument, between the course and school names,
	 * unlike the field order.
	 */
	public BottomTestInfo(String curriculumName, int imageId, String schoolName,
			String number, String name) {
		this.curriculumName = curriculumName;
		this.imageId = imageId;
		this.schoolName = schoolName;
		this.number = number;
		this.name = name;
	}

	/**
	 * Same as the five-argument form, but also sets count.
	 */
	public BottomTestInfo(String curriculumName, int imageId, String schoolName,
			String number, String name, int count) {
		this.curriculumName = curriculumName;
		this.imageId = imageId;
		this.schoolName = schoolName;
		this.number = number;
		this.name = name;
		this.count = count;
	}

	/**
	 * Each setter changes one field and does no trimming or null check.
	 */
	public void setCurriculumName(String curriculumName) {
		this.curriculumName = curriculumName;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getCurriculumName() {
		return curriculumName;
	}

	public int getImageId() {
		return imageId;
	}
}
