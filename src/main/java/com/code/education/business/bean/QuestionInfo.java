/*
 * Holds one question record: its type and category codes, course links, stem text, answer flag,
 * scoring, source details, sharing and audit stamps, edition and deletion flags, and a report
 * counter. Every field is a boxed type, so null marks a value that was never set, and every String
 * setter trims surrounding whitespace while passing null through. It extends BaseModel and does no
 * range or code checks of its own.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;
import java.util.Date;

public class QuestionInfo extends BaseModel{
    private Long id;

    /**
     * Byte code, so only values from -128 to 127 fit, and this class does not define what each
     * code means. The same holds for category, facilityValue, schoolType, educationLevel,
     * languages and state.
     */
    private Byte type;

    private Long courseCatalogId;

    private Long courseId;

    private Byte category;

    private String keywords;

    private String stem;

    private String stemText;

    /**
     * Boolean with three states: true, false, or null when unset. Callers unboxing it to boolean
     * must check for null first, or a NullPointerException is thrown.
     */
    private Boolean answer;

    private Boolean isOrder;

    private Byte facilityValue;

    /**
     * BigDecimal keeps decimal scores exact, so 0.5 plus 0.25 gives exactly 0.75. Compare with
     * compareTo rather than equals, since equals also compares scale and treats 1.0 and 1.00 as
     * different.
     */
    private BigDecimal point;

    private String contribute;

    private String contributeEnterprise;

    private String region;

    private Byte schoolType;

    private Byte educationLevel;

    private Byte languages;

    private String analysis;

    private Long resourceLibId;

    private Boolean isShare;

    private Long creatorId;

    /**
     * Dates are held as mutable java.util.Date objects, and the getters return the stored instance
     * itself, so changing the returned Date changes this record; this applies to every Date field
     * here.
     */
    private Date createTime;

    private Long updatorId;

    private Date updateTime;

    private Long auditor;

    private Date auditTime;

    private Boolean isLatestEdition;

    private Byte state;

    private Boolean isDelete;

    private Long shareAuditor;

    private Date shareAuditTime;

    /**
     * Integer, not int, so an unset count reads null rather than 0; add to it only after a null
     * check.
     */
    private Integer reportCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Long getCourseCatalogId() {
        return courseCatalogId;
    }

    public void setCourseCatalogId(Long courseCatalogId) {
        this.courseCatalogId = courseCatalogId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Byte getCategory() {
        return category;
    }

    public void setCategory(Byte category) {
        this.category = category;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        // For example, "  java, loops " is stored as "java, loops"; only the ends are cut and
        // inner spaces stay.
        this.keywords = keywords == null ? null : keywords.trim();
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        // Uses the same null-safe trim as setKeywords, so leading or trailing whitespace in the
        // stem is lost on every set.
        this.stem = stem == null ? null : stem.trim();
    }

    public Boolean getAnswer() {
        return answer;
    }

    public void setAnswer(Boolean answer) {
        this.answer = answer;
    }

    public Boolean getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(Boolean isOrder) {
        this.isOrder = isOrder;
    }

    public Byte getFacilityValue() {
        return facilityValue;
    }

    public void setFacilityValue(Byte facilityValue) {
        this.facilityValue = facilityValue;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }

    public String getContribute() {
        return contribute;
    }

    public void setContribute(String contribute) {
        this.contribute = contribute == null ? null : contribute.trim();
    }

    public String getContributeEnterprise() {
        return contributeEnterprise;
    }

    public void setContributeEnterprise(String contributeEnterprise) {
        this.contributeEnterprise = contributeEnterprise == null ? null : contributeEnterprise.trim();
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region == null ? null : region.trim();
    }

    public Byte getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(Byte schoolType) {
        this.schoolType = schoolType;
    }

    public Byte getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(Byte educationLevel) {
        this.educationLevel = educationLevel;
    }

    public Byte getLanguages() {
        return languages;
    }

    public void setLanguages(Byte languages) {
        this.languages = languages;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis == null ? null : analysis.trim();
    }

    public Long getResourceLibId() {
        return resourceLibId;
    }

    public void setResourceLibId(Long resourceLibId) {
        this.resourceLibId = resourceLibId;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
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

    public Long getAuditor() {
        return auditor;
    }

    public void setAuditor(Long auditor) {
        this.auditor = auditor;
    }

    public Date getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    public Boolean getIsLatestEdition() {
        return isLatestEdition;
    }

    public void setIsLatestEdition(Boolean isLatestEdition) {
        this.isLatestEdition = isLatestEdition;
    }

    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    /**
     * The getter uses the get prefix because the type is a boxed Boolean, which JavaBeans naming
     * requires, so the bean property is named isDelete.
     */
    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Long getShareAuditor() {
        return shareAuditor;
    }

    public void setShareAuditor(Long shareAuditor) {
        this.shareAuditor = shareAuditor;
    }

    public Date getShareAuditTime() {
        return shareAuditTime;
    }

    public void setShareAuditTime(Date shareAuditTime) {
        this.shareAuditTime = shareAuditTime;
    }

    public Integer getReportCount() {
        return reportCount;
    }

    public void setReportCount(Integer reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * stemText is kept apart from stem and trimmed the same way on set. Nothing here keeps the two
     * in step, so setting one leaves the other unchanged.
     */
    public String getStemText() {
        return stemText;
    }

    public void setStemText(String stemText) {
        this.stemText = stemText == null ? null : stemText.trim();
    }
}
