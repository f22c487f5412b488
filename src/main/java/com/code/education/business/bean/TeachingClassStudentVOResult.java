/*
 * Wraps a TeachingClassStudentVOPageInfo in a CommonResult, overriding getObj so callers get the
 * typed student page without casting.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class TeachingClassStudentVOResult extends CommonResult {
    private TeachingClassStudentVOPageInfo obj;

    @Override
    public TeachingClassStudentVOPageInfo getObj() {
        return obj;
    }

    public void setObj(TeachingClassStudentVOPageInfo obj) {
        this.obj = obj;
    }
}
