/*
 * Extends MaterialInfo with values meant for display: names for the media type, file type and
 * transcoding state, one comment with its id, rating, author, author image and time, the creator
 * name, a collect flag, browse and download counts, detail rows, full text and an MP4 file
 * address. Every member is a plain getter or setter, so the class only holds values and computes
 * nothing.
 */
package com.code.education.business.bean;

import java.util.Date;
import java.util.List;

/***
 * 素材扩展类
 */
public class MaterialInfoVO extends MaterialInfo {
	//素材类型名称
	private String mediaTypeName;
	//点评
	private String comment;
	//点评评分
	private String commentRank;
	//点评id
    private Long commentId;
    //点评人名称
    private String commentUserName;
    //点评人头像图片
    private String commentUserHeadImage;
    //点评时间
    private Date commentDate;
    //素材详细信息列表
    private List<MaterialDetail> materialDetailList;
    //创建人姓名
    private String creatorName;
    //是否收藏
    private Boolean isCollect;
    //浏览数
    private Long browseNum;
    //下载数
    private Long downloadNum;
    //文档之类的全文内容
    private String content;
    //转码状态名称
    private String transcodingStateName;
    /**
	 * @return the transcodingStateName
	 */
	public String getTranscodingStateName() {
		return transcodingStateName;
	}
	/**
	 * @param transcodingStateName the transcodingStateName to set
	 */
	public void setTranscodingStateName(String transcodingStateName) {
		this.transcodingStateName = transcodingStateName;
	}
	//文件类型名称
    private String typeName;
    //MP4文件的服务器地址
    private String mp4File;
    /**
     * Counts are boxed Long, so they stay null until set, and unboxing a null into a primitive
     * long throws NullPointerException.
     */
    public Long getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(Long browseNum) {
        this.browseNum = browseNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * The rating is kept as a String, so the setter accepts any text and a caller that needs a
	 * number must parse it and handle a parse failure.
	 */
	public String getCommentRank() {
		return commentRank;
	}
	public void setCommentRank(String commentRank) {
		this.commentRank = commentRank;
	}
	/**
	 * The Date is stored and returned by reference with no copy, so changing the returned object
	 * also changes this bean's value.
	 */
	public Date getCommentDate() {
		return commentDate;
	}
	public void setCommentDate(Date commentDate) {
		this.commentDate = commentDate;
	}
	public String getCommentUserHeadImage() {
		return commentUserHeadImage;
	}
	public void setCommentUserHeadImage(String commentUserHeadImage) {
		this.commentUserHeadImage = commentUserHeadImage;
	}
	/**
	 * The list is kept by reference; adding to the returned list changes this bean's list, and a
	 * null list stays null.
	 */
	public List<MaterialDetail> getMaterialDetailList() {
		return materialDetailList;
	}
	public void setMaterialDetailList(List<MaterialDetail> materialDetailList) {
		this.materialDetailList = materialDetailList;
	}
	public String getMediaTypeName() {
		return mediaTypeName;
	}
	public void setMediaTypeName(String mediaTypeName) {
		this.mediaTypeName = mediaTypeName;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	/**
	 * Because the accessors are named getCollect and setCollect, JavaBeans-based tools see a
	 * property called collect, not isCollect; the value is null until set.
	 */
	public Boolean getCollect() {
		return isCollect;
	}
	public void setCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}
	public String getMp4File() {
		return mp4File;
	}
	public void setMp4File(String mp4File) {
		this.mp4File = mp4File;
	}
	public Long getDownloadNum() {
		return downloadNum;
	}
	public void setDownloadNum(Long downloadNum) {
		this.downloadNum = downloadNum;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
    
}
