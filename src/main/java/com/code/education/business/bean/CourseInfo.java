/*
 * Course record with one nullable field per attribute, each behind a getter and setter, and
 * Serializable through BaseModel. Five String setters, for courseName, courseCode, preimage,
 * courseHour and description, trim their input and keep null as null; all others store the value
 * or reference as given. Flags and states are Byte or Boolean wrappers and counts are Integer, so
 * any of them can be null when unset.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;
import java.util.Date;

public class CourseInfo extends BaseModel {
	/**
	 * Long, so null until assigned; comparing two ids with == tests identity, not value, outside
	 * the small cached range.
	 */
	private Long id;

	private String courseName;

	private String courseCode;

	private Long enterpriseId;

	private Long organizationId;

	private Long creatorId;

	private Date createTime;

	private Long updatorId;

	private Date updateTime;

	/**
	 * Integer count paired with the BigDecimal score below; both may be null, and unboxing a null
	 * Integer throws NullPointerException.
	 */
	private Integer commentPerosonCount;

	/**
	 * BigDecimal keeps exact decimal digits, and its equals also compares scale, so 4.5 and 4.50
	 * differ while compareTo treats them as equal.
	 */
	private BigDecimal commentGrossScore;

	/**
	 * Byte state with no meaning or range check here; any value from -128 to 127, or null, is
	 * accepted.
	 */
	private Byte putawayAduitState;

	private Long putawayAduitorId;

	private Date putawayAduitTime;

	private Byte shareAduitState;

	private Long shareAduitorId;

	private Date shareAduitTime;

	/**
	 * These four flags are Byte too, not Boolean, so callers compare numbers; no value is mapped
	 * here.
	 */
	private Byte isPlatformCourse;

	private Byte isPlatformOpen;

	private Byte isRecommend;

	private Byte isBoutique;

	private Long courseCatalogTemplate;

	private Byte isUpdateAfterAudit;

	private Long resourceId;

	/**
	 * Float is a binary type, so values such as 0.1 are stored only approximately.
	 */
	private Float credit;

	/**
	 * Boolean with three states; testing it directly in an if unboxes it and throws when it is
	 * null.
	 */
	private Boolean deleted;

	private Date deletedTime;

	private Long deletedUser;

	private String preimage;

	/**
	 * hierarchy, subject and major are Long values with no validation here.
	 */
	private Long hierarchy;

	private Long subject;

	private Long major;

	/**
	 * Held as text, not a number, and trimmed on set.
	 */
	private String courseHour;

	private Byte isNormCourse;

	private Byte courseLevel;

	private Byte courseType;

	private Byte courseKind;

	/**
	 * Boolean, unlike the Byte flags above, paired with its Date in the next field.
	 */
	private Boolean libPutawayState;

	private Date libPutawayTime;

	private Boolean platformPutawayState;

	private Date platformPutawayTime;

	private Long parentId;

	/**
	 * These three counts are Integer and start null, not 0.
	 */
	private Integer courseStudyNum;

	private Integer praiseCount;

	private Integer collectCount;

	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		// Trims both ends; for example "  Math " is stored as "Math", and an all-space name
		// becomes empty rather than null.
		this.courseName = courseName == null ? null : courseName.trim();
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		// Same trim as the name, so a code read back never has outer spaces and comparisons need
		// no trimming.
		this.courseCode = courseCode == null ? null : courseCode.trim();
	}

	public Long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(Long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public Long getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Long organizationId) {
		this.organizationId = organizationId;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		// Stores the Date reference itself, so later changes to the caller's Date object show
		// through getCreateTime; the other Date setters do the same.
		this.createTime = createTime;
	}

	public Long getUpdatorId() {
		return updatorId;
	}

	public void setUpdatorId(Long updatorId) {
		this.updatorId = updatorId;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Integer getCommentPerosonCount() {
		return commentPerosonCount;
	}

	public void setCommentPerosonCount(Integer commentPerosonCount) {
		this.commentPerosonCount = commentPerosonCount;
	}

	public BigDecimal getCommentGrossScore() {
		return commentGrossScore;
	}

	public void setCommentGrossScore(BigDecimal commentGrossScore) {
		this.commentGrossScore = commentGrossScore;
	}

	public Byte getPutawayAduitState() {
		return putawayAduitState;
	}

	public void setPutawayAduitState(Byte putawayAduitState) {
		this.putawayAduitState = putawayAduitState;
	}

	public Long getPutawayAduitorId() {
		return putawayAduitorId;
	}

	public void setPutawayAduitorId(Long putawayAduitorId) {
		this.putawayAduitorId = putawayAduitorId;
	}

	public Date getPutawayAduitTime() {
		return putawayAduitTime;
	}

	public void setPutawayAduitTime(Date putawayAduitTime) {
		this.putawayAduitTime = putawayAduitTime;
	}

	public Byte getShareAduitState() {
		return shareAduitState;
	}

	public void setShareAduitState(Byte shareAduitState) {
		this.shareAduitState = shareAduitState;
	}

	public Long getShareAduitorId() {
		return shareAduitorId;
	}

	public void setShareAduitorId(Long shareAduitorId) {
		this.shareAduitorId = shareAduitorId;
	}

	public Date getShareAduitTime() {
		return shareAduitTime;
	}

	public void setShareAduitTime(Date shareAduitTime) {
		this.shareAduitTime = shareAduitTime;
	}

	public Byte getIsPlatformCourse() {
		return isPlatformCourse;
	}

	public void setIsPlatformCourse(Byte isPlatformCourse) {
		this.isPlatformCourse = isPlatformCourse;
	}

	public Byte getIsPlatformOpen() {
		return isPlatformOpen;
	}

	public void setIsPlatformOpen(Byte isPlatformOpen) {
		this.isPlatformOpen = isPlatformOpen;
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

	public Long getCourseCatalogTemplate() {
		return courseCatalogTemplate;
	}

	public void setCourseCatalogTemplate(Long courseCatalogTemplate) {
		this.courseCatalogTemplate = courseCatalogTemplate;
	}

	public Byte getIsUpdateAfterAudit() {
		return isUpdateAfterAudit;
	}

	public void setIsUpdateAfterAudit(Byte isUpdateAfterAudit) {
		this.isUpdateAfterAudit = isUpdateAfterAudit;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public Float getCredit() {
		return credit;
	}

	public void setCredit(Float credit) {
		this.credit = credit;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		// Set independently of deletedTime and deletedUser; nothing here keeps the three in step.
		this.deleted = deleted;
	}

	public Date getDeletedTime() {
		return deletedTime;
	}

	public void setDeletedTime(Date deletedTime) {
		this.deletedTime = deletedTime;
	}

	public Long getDeletedUser() {
		return deletedUser;
	}

	public void setDeletedUser(Long deletedUser) {
		this.deletedUser = deletedUser;
	}

	public String getPreimage() {
		return preimage;
	}

	public void setPreimage(String preimage) {
		// Trimmed like the name; null stays null.
		this.preimage = preimage == null ? null : preimage.trim();
	}

	public Long getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(Long hierarchy) {
		this.hierarchy = hierarchy;
	}

	public Long getSubject() {
		return subject;
	}

	public void setSubject(Long subject) {
		this.subject = subject;
	}

	public Long getMajor() {
		return major;
	}

	public void setMajor(Long major) {
		this.major = major;
	}

	public String getCourseHour() {
		return courseHour;
	}

	public void setCourseHour(String courseHour) {
		// Trimmed text, so " 32 " becomes "32"; nothing checks that it holds digits.
		this.courseHour = courseHour == null ? null : courseHour.trim();
	}

	public Byte getIsNormCourse() {
		return isNormCourse;
	}

	public void setIsNormCourse(Byte isNormCourse) {
		this.isNormCourse = isNormCourse;
	}

	public Byte getCourseLevel() {
		return courseLevel;
	}

	public void setCourseLevel(Byte courseLevel) {
		this.courseLevel = courseLevel;
	}

	public Byte getCourseType() {
		return courseType;
	}

	public void setCourseType(Byte courseType) {
		this.courseType = courseType;
	}

	public Byte getCourseKind() {
		return courseKind;
	}

	public void setCourseKind(Byte courseKind) {
		this.courseKind = courseKind;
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

	public Boolean getPlatformPutawayState() {
		return platformPutawayState;
	}

	public void setPlatformPutawayState(Boolean platformPutawayState) {
		this.platformPutawayState = platformPutawayState;
	}

	public Date getPlatformPutawayTime() {
		return platformPutawayTime;
	}

	public void setPlatformPutawayTime(Date platformPutawayTime) {
		this.platformPutawayTime = platformPutawayTime;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Integer getCourseStudyNum() {
		return courseStudyNum;
	}

	public void setCourseStudyNum(Integer courseStudyNum) {
		this.courseStudyNum = courseStudyNum;
	}

	public Integer getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(Integer praiseCount) {
		// Stores the Integer as given; nothing keeps praiseCount or collectCount from going
		// negative.
		this.praiseCount = praiseCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		// Trimmed as well, which also drops leading and trailing line breaks from a multi-line
		// description.
		this.description = description == null ? null : description.trim();
	}
}
