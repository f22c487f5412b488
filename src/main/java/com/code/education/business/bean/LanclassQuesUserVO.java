/*
 * Serializable record of one student on a question: id, name, identifier, head image, a score and
 * a selection flag.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student who answers a lesson question; point is null until scored.
 */
public class LanclassQuesUserVO implements Serializable {

    private Long id;
    private String studentName;
    private String studentIdentifier;
    private String stuHeadImage;
    /**
     * Boxed so that null can mark an unscored student apart from a score of 0; unboxing it before
     * scoring throws NullPointerException.
     */
    private Integer point;
    /**
     * Primitive boolean, so it defaults to false and, unlike point, can never be null.
     */
    private boolean choose;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentIdentifier() {
        return studentIdentifier;
    }

    public void setStudentIdentifier(String studentIdentifier) {
        this.studentIdentifier = studentIdentifier;
    }

    public String getStuHeadImage() {
        return stuHeadImage;
    }

    public void setStuHeadImage(String stuHeadImage) {
        this.stuHeadImage = stuHeadImage;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
