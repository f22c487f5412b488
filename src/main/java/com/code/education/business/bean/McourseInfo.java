/*
 * Models a course as a BaseModel subclass: title, image, keyword and introduction text; Long ids
 * for the speaker, hierarchy, subject, major, creator and resource library; a creation time; a
 * shelving audit state with its auditor and time; library and platform shelving flags with their
 * times; delete and recommend flags; a comment count and total score; and an enterprise id. The
 * four String setters trim input and keep null as null, every other setter stores its argument
 * unchanged, and each getter returns the stored field.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * 课程
 */
public class McourseInfo extends BaseModel {
	//id
	private Long id;
	//课程名称
	private String title;
	//课程图片
	private String image;
	//关键词
	private String keyword;
	//介绍
	private String introduction;
	//课程讲师
	private Long speaker;
	private Long courseId;
	private Long resourceLibId;
	//课程层次
	private Long hierarchy;
	//课程科目
	private Long subject;
	//课程专业
	private Long major;
	//创建人id
	private Long creatorId;
	private Date createTime;

	/**
	 * Audit state is a nullable Byte; its values are not defined in this class, and the setter
	 * accepts any byte from -128 to 127.
	 */
	private Byte putawayAduitState;
	private Long putawayAduitorId;
	private Date putawayAduitTime;
	/**
	 * The shelving flags are boxed Boolean, so each has three states, true, false and null when
	 * never set, and unboxing null throws.
	 */
	private Boolean libPutawayState;
	private Date libPutawayTime;
	private Boolean platformPutawayState;
	private Date platformPutawayTime;
	private Boolean isDelete;
	private Boolean isRecommend;
	/**
	 * Comment count and gross score are stored separately and nothing here keeps them in step;
	 * setting one leaves the other unchanged.
	 */
	private Integer commentPerosonCount;
	/**
	 * BigDecimal holds decimal totals without binary floating-point rounding.
	 */
	private BigDecimal commentGrossScore;
	private Long enterpriseId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// Trimming turns " Java 101 " into "Java 101" and an all-space title into an empty string
		// rather than null; only a null argument leaves the field null.
		this.title = title == null ? null : title.trim();
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image == null ? null : image.trim();
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword == null ? null : keyword.trim();
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction == null ? null : introduction.trim();
	}

	public Long getSpeaker() {
		return speaker;
	}

	public void setSpeaker(Long speaker) {
		this.speaker = speaker;
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public Long getResourceLibId() {
		return resourceLibId;
	}

	public void setResourceLibId(Long resourceLibId) {
		this.resourceLibId = resourceLibId;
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
		this.createTime = createTime;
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

	/**
	 * Named getIsDelete and setIsDelete, so bean-based tools expose the property as isDelete
	 * rather than delete.
	 */
	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}

    public Boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Boolean isRecommend) {
        this.isRecommend = isRecommend;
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

	public Long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(Long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
}
