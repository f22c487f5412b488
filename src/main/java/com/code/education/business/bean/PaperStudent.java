/*
 * Describes one student's copy of a paper, linking paperId and studentId, with the score, the time
 * used and the creation time as nullable fields behind plain accessors.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A student's copy of a paper.
 */
public class PaperStudent implements Serializable {

    private Long id;
    private Long paperId;
    private Long studentId;
    /**
     * score is a java.math.BigDecimal, so half points such as 7.5 stay exact; compare values with
     * compareTo, since equals also compares scale and treats 7.5 and 7.50 as different.
     */
    private BigDecimal score;
    private Integer useTime;
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaperId() {
        return paperId;
    }

    public void setPaperId(Long paperId) {
        this.paperId = paperId;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
