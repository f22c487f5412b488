/*
 * Adds display values to McourseInfo: readable names for the course, speaker, hierarchy, subject,
 * major, creator, auditor and resource library, the speaker's image and introduction, a learner
 * count, the course's material list and a collect flag. Unlike the inherited String setters, these
 * setters do not trim, so values are kept exactly as given.
 */
package com.code.education.business.bean;

import java.util.List;

/**
 * 课程基本信息扩展类
 */
public class McourseInfoVO extends McourseInfo{
	//课程名称
	private String courseName;
	//讲师名称
	private String speakerName;
	//层次名称
	private String hierarchyName;
	//科目名称
	private String subjectName;
	//专业名称
	private String majorName;
	//上架提交人
	private String creatorName;
	//上架审批人
	private String putawayAduitName;
	//上架资源库
	private String resourceLibName;
	//学习该课程的学员数量
	private Long stuCount;
	//讲师图片
	private String speakerImage;
	//讲师简介
	private String speakerIntroduction;
	//课程下面的素材列表
	List<McourseMaterial> materialList;
	/**
	 * The accessors are getCollect and setCollect, so bean-based tools name this property collect;
	 * it is null until set.
	 */
	private Boolean isCollect;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getSpeakerName() {
		return speakerName;
	}

	public void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}

	public String getHierarchyName() {
		return hierarchyName;
	}

	public void setHierarchyName(String hierarchyName) {
		this.hierarchyName = hierarchyName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getPutawayAduitName() {
		return putawayAduitName;
	}

	public void setPutawayAduitName(String putawayAduitName) {
		this.putawayAduitName = putawayAduitName;
	}

	public String getResourceLibName() {
		return resourceLibName;
	}

	public void setResourceLibName(String resourceLibName) {
		this.resourceLibName = resourceLibName;
	}

	public Long getStuCount() {
		return stuCount;
	}

	public void setStuCount(Long stuCount) {
		this.stuCount = stuCount;
	}

	public String getSpeakerImage() {
		return speakerImage;
	}

	public void setSpeakerImage(String speakerImage) {
		this.speakerImage = speakerImage;
	}

	public String getSpeakerIntroduction() {
		return speakerIntroduction;
	}

	public void setSpeakerIntroduction(String speakerIntroduction) {
		this.speakerIntroduction = speakerIntroduction;
	}

	/**
	 * The material list field has package access and is returned by reference, so same-package
	 * code and callers of this getter can change it directly.
	 */
	public List<McourseMaterial> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<McourseMaterial> materialList) {
		this.materialList = materialList;
	}

	public Boolean getCollect() {
		return isCollect;
	}

	public void setCollect(Boolean collect) {
		isCollect = collect;
	}
}
