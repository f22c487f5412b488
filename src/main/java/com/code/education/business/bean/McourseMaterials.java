/*
 * Detail row of a course material, linked by mcourseMaterialId, with question ids held as one
 * string, a time point, a sort order, a creation time and a percent string; the String setters
 * trim and keep null.
 */
package com.code.education.business.bean;

import java.util.Date;

/**
 * 课程资源明细类
 */
public class McourseMaterials extends BaseModel {

	//id
	private Long id;
	//课程资源id
	private Long mcourseMaterialId;
	//题目ids
	private String questionIds;
	//素材时间点
	private Integer pointOfTime;
	//顺序
	private Byte sort;
	//创建时间
	private Date createTime;
	private String percent;
	/**
	 * @return the percent
	 */
	public String getPercent() {
		return percent;
	}

	/**
	 * @param percent the percent to set
	 */
	public void setPercent(String percent) {
		// " 50 " is stored as "50"; the text is not checked further, so any string passes.
		this.percent = percent == null ? null:percent.trim();
	}

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getMcourseMaterialId() {
		return mcourseMaterialId;
	}

	public void setMcourseMaterialId(Long mcourseMaterialId) {
		this.mcourseMaterialId = mcourseMaterialId;
	}

	public String getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(String questionIds) {
		this.questionIds = questionIds == null ? null : questionIds.trim();
	}

	public Integer getPointOfTime() {
		return pointOfTime;
	}

	public void setPointOfTime(Integer pointOfTime) {
		this.pointOfTime = pointOfTime;
	}

	public Byte getSort() {
		return sort;
	}

	/**
	 * Sort is a Byte, so only orders from -128 to 127 fit; a larger int must be narrowed before
	 * this call.
	 */
	public void setSort(Byte sort) {
		this.sort = sort;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	
}
