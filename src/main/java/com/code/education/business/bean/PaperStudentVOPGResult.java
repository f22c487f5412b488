/*
 * Response wrapper whose getObj override narrows the payload to a PaperStudentVOPageInfo page,
 * which setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperStudentVOPGResult extends CommonResult {

    @Override
    public PaperStudentVOPageInfo getObj() {
        return obj;
    }

    public void setObj(PaperStudentVOPageInfo obj) {
        this.obj = obj;
    }

    private PaperStudentVOPageInfo obj ;
}
