/*
 * Wraps a LanclassQuestionTaskPG page in a CommonResult; getObj overrides the parent accessor with
 * this narrower return type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassQuestionTaskPGResult extends CommonResult {

    private LanclassQuestionTaskPG obj;

    @Override
    public LanclassQuestionTaskPG getObj() {
        return obj;
    }

    public void setObj(LanclassQuestionTaskPG obj) {
        this.obj = obj;
    }
}
