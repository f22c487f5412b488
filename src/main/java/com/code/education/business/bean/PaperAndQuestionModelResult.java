/*
 * Response wrapper whose getObj is narrowed to return a PaperAndQuestionModel, set through setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperAndQuestionModelResult extends CommonResult {
    private PaperAndQuestionModel obj;

    @Override
    public PaperAndQuestionModel getObj() {
        return obj;
    }

    public void setObj(PaperAndQuestionModel obj) {
        this.obj = obj;
    }
}
