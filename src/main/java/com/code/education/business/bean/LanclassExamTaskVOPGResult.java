/*
 * Wraps a LanclassExamTaskVOPG page in a CommonResult; getObj narrows the inherited return type so
 * callers get the page without a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassExamTaskVOPGResult extends CommonResult {

   private LanclassExamTaskVOPG obj;

    @Override
    public LanclassExamTaskVOPG getObj() {
        return obj;
    }

    public void setObj(LanclassExamTaskVOPG obj) {
        this.obj = obj;
    }

}
