/*
 * Response wrapper whose getObj is narrowed to return a McourseMaterialVO, set through setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class McourseInfoVOResult extends CommonResult {
    private McourseMaterialVO obj;

    @Override
    public McourseMaterialVO getObj() {
        return obj;
    }

    public void setObj(McourseMaterialVO obj) {
        this.obj = obj;
    }
}
