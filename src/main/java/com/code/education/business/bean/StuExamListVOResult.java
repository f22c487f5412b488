/*
 * Extends CommonResult with a single LanclassExamTaskVOPageInfo payload, carried in obj and
 * exposed through getObj and setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StuExamListVOResult extends CommonResult {
    private LanclassExamTaskVOPageInfo obj;

    public LanclassExamTaskVOPageInfo getObj() {
        return obj;
    }

    public void setObj(LanclassExamTaskVOPageInfo obj) {
        this.obj = obj;
    }
}
