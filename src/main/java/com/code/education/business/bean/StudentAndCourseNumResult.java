/*
 * Wraps a StudentAndCourseNum in a CommonResult. The overridden getObj returns that type, so both
 * counts are read without a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StudentAndCourseNumResult extends CommonResult {
    private StudentAndCourseNum obj;

    @Override
    public StudentAndCourseNum getObj() {
        return obj;
    }

    public void setObj(StudentAndCourseNum obj) {
        this.obj = obj;
    }
}
