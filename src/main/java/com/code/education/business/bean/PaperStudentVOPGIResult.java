/*
 * Response wrapper whose getObj override narrows the payload to a PaperStudentVOInfo page, which
 * setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperStudentVOPGIResult extends CommonResult {

    @Override
    public PaperStudentVOInfo getObj() {
        return obj;
    }

    public void setObj(PaperStudentVOInfo obj) {
        this.obj = obj;
    }

    private PaperStudentVOInfo obj ;
}
