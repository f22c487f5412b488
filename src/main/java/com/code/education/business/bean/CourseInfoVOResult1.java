/*
 * Narrows CommonResult by keeping its own CourseInfoVO field and overriding getObj with that
 * covariant return type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

/**
 * Answer holding one course in obj.
 */
public class CourseInfoVOResult1 extends CommonResult {

    private CourseInfoVO obj;

    @Override
    public CourseInfoVO getObj() {
        return obj;
    }

    public void setObj(CourseInfoVO obj) {
        this.obj = obj;
    }
}
