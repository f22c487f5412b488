/*
 * Wraps a single LanclassSignTask in a CommonResult, with getObj narrowed to the task type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassSignTaskResult extends CommonResult {

    private LanclassSignTask obj;

    @Override
    public LanclassSignTask getObj() {
        return obj;
    }

    public void setObj(LanclassSignTask obj) {
        this.obj = obj;
    }
}
