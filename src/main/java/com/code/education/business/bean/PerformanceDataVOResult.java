/*
 * Response wrapper whose getObj override narrows the payload to a PerformanceDataVOPage, which
 * setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PerformanceDataVOResult extends CommonResult {
    @Override
    public PerformanceDataVOPage getObj() {
        return Obj;
    }

    public void setObj(PerformanceDataVOPage obj) {
        // The field is named Obj, with a capital letter, and the parameter obj differs only in
        // case, so this assignment needs no this.
        Obj = obj;
    }

    private PerformanceDataVOPage Obj;
}
