/*
 * Extends CommonResult with a single QuestionInfoVOPG payload, so a response carries one page of
 * questions.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class QuestionInfoVOPGResult extends CommonResult {
    private QuestionInfoVOPG obj;
    public QuestionInfoVOPG getObj() {
        return obj;
    }
    public void setObj(QuestionInfoVOPG obj) {
        this.obj = obj;
    }
}
