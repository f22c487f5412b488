/*
 * Carries one course as a flat record: identity and code, score and credit, cover and hours, level
 * and kind codes, recommendation and quality flags, timestamps, listing and audit state for the
 * platform and the central library, the teaching staff, the enterprise and a study count. Unlike
 * the question beans, its accessors copy values in and out unchanged, with no trimming or checks.
 * It extends BaseModel.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class SolrCourseVO extends BaseModel {
	/**
	 * The id is a String here, not a Long, so it is compared with equals and never parsed; code
	 * that mixes it with numeric ids must convert explicitly.
	 */
	private String id;
	
	private String courseName;

	private String courseCode;

	/**
	 * BigDecimal keeps the score exact. Compare values with compareTo, since equals treats 4.5 and
	 * 4.50 as different.
	 */
	private BigDecimal commentGrossScore;
	
	/**
	 * Float is binary, so a credit like 0.1 is stored only approximately while 2.5 is exact; avoid
	 * == on computed credits.
	 */
	private Float credit;

	private String preimage;// 封面位置
	
	/**
	 * Course hours are kept as text, so sorting or summing them needs a numeric parse first.
	 */
	private String courseHour;
	
	private Byte courseLevel;// 难度

	private Byte courseKind;// 课程形式
    
	private String description;
	
	/**
	 * Byte rather than Boolean, so this class does not reject values other than 0 and 1.
	 */
	private Byte isRecommend;// 是否推荐，0-不推荐，1-推荐

	private Byte isBoutique;// 是否精品，0-否，1-是
	
	private Date createTime;// 创建时间

	private Date updateTime;// 更新时间

	/**
	 * Boxed Boolean, so null is possible and must be handled before unboxing.
	 */
	private Boolean deleted;// 是否删除
	
	private Date platformPutawayTime;// 上架时间

	private Boolean platformPutawayState;// 上架审核状态，运营入驻企业上架
	
	/**
	 * Stored by reference: setTeacherList keeps the caller's list and getTeacherList hands it
	 * back, so changes to it are shared.
	 */
	private List<TeacherSimple> teacherList;//主讲教师Simple列表
	
	private Boolean libPutawayState;// 课程是否被中心库上架

	private Date libPutawayTime;// 上架时间
	
	private Byte putawayAduitState;// 课程入驻中心库平台审核
	
	private Long enterpriseId;
	
	private String enterpriseName;//入驻到中心库的企业名称

	/**
	 * Integer, so an unset count reads null rather than 0.
	 */
	private Integer studyNum;//学习次数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public BigDecimal getCommentGrossScore() {
		return commentGrossScore;
	}

	public void setCommentGrossScore(BigDecimal commentGrossScore) {
		this.commentGrossScore = commentGrossScore;
	}

	public Float getCredit() {
		return credit;
	}

	public void setCredit(Float credit) {
		this.credit = credit;
	}

	public String getPreimage() {
		return preimage;
	}

	public void setPreimage(String preimage) {
		this.preimage = preimage;
	}

	public String getCourseHour() {
		return courseHour;
	}

	public void setCourseHour(String courseHour) {
		this.courseHour = courseHour;
	}

	public Byte getCourseLevel() {
		return courseLevel;
	}

	public void setCourseLevel(Byte courseLevel) {
		this.courseLevel = courseLevel;
	}

	public Byte getCourseKind() {
		return courseKind;
	}

	public void setCourseKind(Byte courseKind) {
		this.courseKind = courseKind;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Byte getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(Byte isRecommend) {
		this.isRecommend = isRecommend;
	}

	public Byte getIsBoutique() {
		return isBoutique;
	}

	public void setIsBoutique(Byte isBoutique) {
		this.isBoutique = isBoutique;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Date getPlatformPutawayTime() {
		return platformPutawayTime;
	}

	public void setPlatformPutawayTime(Date platformPutawayTime) {
		this.platformPutawayTime = platformPutawayTime;
	}

	public Boolean getPlatformPutawayState() {
		return platformPutawayState;
	}

	public void setPlatformPutawayState(Boolean platformPutawayState) {
		this.platformPutawayState = platformPutawayState;
	}

	public List<TeacherSimple> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<TeacherSimple> teacherList) {
		this.teacherList = teacherList;
	}

	public Boolean getLibPutawayState() {
		return libPutawayState;
	}

	public void setLibPutawayState(Boolean libPutawayState) {
		this.libPutawayState = libPutawayState;
	}

	public Date getLibPutawayTime() {
		return libPutawayTime;
	}

	public void setLibPutawayTime(Date libPutawayTime) {
		this.libPutawayTime = libPutawayTime;
	}

	public Byte getPutawayAduitState() {
		return putawayAduitState;
	}

	public void setPutawayAduitState(Byte putawayAduitState) {
		this.putawayAduitState = putawayAduitState;
	}

	public Long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(Long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public Integer getStudyNum() {
		return studyNum;
	}

	public void setStudyNum(Integer studyNum) {
		this.studyNum = studyNum;
	}
}
