/*
 * Wraps a StuLanclassQuestionTaskVO in a CommonResult, with getObj overridden covariantly so
 * callers read the payload without casting.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StuLanclassQuestionTaskResult extends CommonResult {
    private StuLanclassQuestionTaskVO obj;

    @Override
    public StuLanclassQuestionTaskVO getObj() {
        return obj;
    }

    public void setObj(StuLanclassQuestionTaskVO obj) {
        this.obj = obj;
    }
}
