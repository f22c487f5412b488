/*
 * Response wrapper of the same shape: getObj narrows the payload to one PaperStudentVO, which
 * setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperStudentYPVOResult extends CommonResult {

    @Override
    public PaperStudentVO getObj() {
        return obj;
    }

    public void setObj(PaperStudentVO obj) {
        this.obj = obj;
    }

    private PaperStudentVO obj;
}
