/*
 * Response wrapper whose getObj is narrowed to return a single MaterialInfoVO, which is set
 * through setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class MaterialInfoVOResult extends CommonResult {
    private MaterialInfoVO obj;

    @Override
    public MaterialInfoVO getObj() {
        return obj;
    }

    public void setObj(MaterialInfoVO obj) {
        this.obj = obj;
    }
}
