/*
 * Extends CourseCollectInfo with display data for a collected course: its name, preimage,
 * principal name, enterprise name and id, and a collect count, each behind a plain getter and
 * setter with no trimming.
 */
package com.code.education.business.bean;

public class CourseCollectInfoVO extends CourseCollectInfo {
	
	private String courseName;
	private String preimage;
	private String CoursePrincipalName;
	private String enterpriseName;
	private Long systemEnterpriseId;
	/**
	 * Integer, so null when unset, and unboxing it to int then throws.
	 */
	private Integer collectNum;
	
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getPreimage() {
		return preimage;
	}
	public void setPreimage(String preimage) {
		this.preimage = preimage;
	}
	public String getCoursePrincipalName() {
		return CoursePrincipalName;
	}
	public void setCoursePrincipalName(String coursePrincipalName) {
		// Assigns without this. because the capitalised field name differs from the parameter's,
		// so nothing shadows it.
		CoursePrincipalName = coursePrincipalName;
	}
	public Long getSystemEnterpriseId() {
		return systemEnterpriseId;
	}
	public void setSystemEnterpriseId(Long systemEnterpriseId) {
		this.systemEnterpriseId = systemEnterpriseId;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public Integer getCollectNum() {
		return collectNum;
	}
	public void setCollectNum(Integer collectNum) {
		this.collectNum = collectNum;
	}
}
