/*
 * Serializable view object for one course, holding identity and text fields, counters, per-viewer
 * flags and three nested lists for principals, catalog tree items and teaching classes. Every
 * field is a boxed type or a list left null until a setter fills it, so a consumer must treat null
 * as not supplied. The getters hand back the stored references themselves, so changes made to a
 * returned list or Date reach this object.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A course with what the course screens show of it.
 */
public class CourseInfoVO implements Serializable {

    private Long id;
    private String courseName;
    private String description;
    private String preimage;
    private String creatorName;
    /**
     * Boxed counters such as this one and praiseCount: null means no value was supplied, which
     * differs from a real count of zero.
     */
    private Integer courseStudyNum;
    /**
     * java.util.Date is mutable and is stored and returned as the same object, so altering it
     * after setCreateTime also alters this record.
     */
    private Date createTime;
    private Integer praiseCount;
    private Integer commentScore;
    /**
     * The four Boolean flags from here on are boxed, so each can be true, false or null; a test
     * such as Boolean.TRUE.equals(getPraise()) avoids the NullPointerException that unboxing a
     * null flag would throw.
     */
    private Boolean praise;
    private Boolean collect;
    private Boolean join;
    private Boolean principal;
    private List<CoursePrincipalVO> coursePrincipalVOList;
    /**
     * The catalog is carried as a list of ZTreeItem entries rather than CourseCatalog objects.
     */
    private List<ZTreeItem> courseCatalogZtreeList;
    private List<TeachingClassVO> teachingClassList;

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
        this.courseName = courseName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreimage() {
        return preimage;
    }

    public void setPreimage(String preimage) {
        this.preimage = preimage;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public Integer getCourseStudyNum() {
        return courseStudyNum;
    }

    public void setCourseStudyNum(Integer courseStudyNum) {
        this.courseStudyNum = courseStudyNum;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(Integer commentScore) {
        this.commentScore = commentScore;
    }

    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }

    public Boolean getCollect() {
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public Boolean getJoin() {
        return join;
    }

    public void setJoin(Boolean join) {
        this.join = join;
    }

    public Boolean getPrincipal() {
        return principal;
    }

    public void setPrincipal(Boolean principal) {
        this.principal = principal;
    }

    public List<CoursePrincipalVO> getCoursePrincipalVOList() {
        return coursePrincipalVOList;
    }

    public void setCoursePrincipalVOList(List<CoursePrincipalVO> coursePrincipalVOList) {
        this.coursePrincipalVOList = coursePrincipalVOList;
    }

    public List<ZTreeItem> getCourseCatalogZtreeList() {
        return courseCatalogZtreeList;
    }

    public void setCourseCatalogZtreeList(List<ZTreeItem> courseCatalogZtreeList) {
        this.courseCatalogZtreeList = courseCatalogZtreeList;
    }

    public List<TeachingClassVO> getTeachingClassList() {
        return teachingClassList;
    }

    public void setTeachingClassList(List<TeachingClassVO> teachingClassList) {
        this.teachingClassList = teachingClassList;
    }
}
