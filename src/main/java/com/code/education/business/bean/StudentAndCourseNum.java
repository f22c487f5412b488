/*
 * Holds two Long counts, courseNum and systemEnterpriseNum. As wrapper types they stay null until
 * set, so readers must check for null before unboxing.
 */
package com.code.education.business.bean;

public class StudentAndCourseNum {
    private Long courseNum;
    private Long systemEnterpriseNum;

    public Long getSystemEnterpriseNum() {
        return systemEnterpriseNum;
    }

    public void setSystemEnterpriseNum(Long systemEnterpriseNum) {
        this.systemEnterpriseNum = systemEnterpriseNum;
    }

    public Long getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(Long courseNum) {
        this.courseNum = courseNum;
    }
}
