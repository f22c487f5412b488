/*
 * Response wrapper whose getObj override narrows the payload to a list of PaperStudentQuestionVO,
 * which setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class PaperStudentQuestionVORusult extends CommonResult {
    /**
     * Package-private rather than private, so classes in this package can reach it without the
     * accessors.
     */
    List<PaperStudentQuestionVO> obj;

    @Override
    public List<PaperStudentQuestionVO> getObj() {
        return obj;
    }

    public void setObj(List<PaperStudentQuestionVO> obj) {
        this.obj = obj;
    }
}
