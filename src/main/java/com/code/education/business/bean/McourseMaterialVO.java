/*
 * Extends McourseMaterial with the ids of attached files, its McourseMaterials detail rows, and
 * test values: a paper-student id, a score and whether the test was committed.
 */
package com.code.education.business.bean;

import java.math.BigDecimal;
import java.util.List;

public class McourseMaterialVO extends McourseMaterial{
    private List<String> fileIds;
    private List<McourseMaterials> mcourseMaterials;

    private Long paperStudentId;
    private BigDecimal score;
    private Boolean isCommitTest;

    /**
     * Accessors named getCommitTest and setCommitTest make bean-based tools see a property called
     * commitTest; null means it was never set.
     */
    public Boolean getCommitTest() {
        return isCommitTest;
    }

    public void setCommitTest(Boolean commitTest) {
        isCommitTest = commitTest;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public List<McourseMaterials> getMcourseMaterials() {
        return mcourseMaterials;
    }

    public void setMcourseMaterials(List<McourseMaterials> mcourseMaterials) {
        this.mcourseMaterials = mcourseMaterials;
    }

    public Long getPaperStudentId() {
        return paperStudentId;
    }

    public void setPaperStudentId(Long paperStudentId) {
        this.paperStudentId = paperStudentId;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }
}
