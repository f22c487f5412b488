/*
 * Wraps a single TeachingClassStudentVO in a CommonResult. The overridden getObj returns that
 * type, so no cast is needed.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class TeachingClassStudentResult extends CommonResult {
    private TeachingClassStudentVO obj;

    @Override
    public TeachingClassStudentVO getObj() {
        return obj;
    }

    public void setObj(TeachingClassStudentVO obj) {
        this.obj = obj;
    }
}
