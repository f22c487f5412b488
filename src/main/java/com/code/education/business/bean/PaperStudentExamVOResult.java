/*
 * Response wrapper whose getObj override narrows the payload to a single PaperStudentVO, which
 * setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperStudentExamVOResult extends CommonResult {

    @Override
    public PaperStudentVO getObj() {
        return obj;
    }

    public void setObj(PaperStudentVO obj) {
        this.obj = obj;
    }

    private PaperStudentVO obj;
}
