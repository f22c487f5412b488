/*
 * Wraps a LanclassDiscussResultVO as the payload of a CommonResult. The getObj override returns
 * that type, so callers read it without a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StuLanClassDiscussResult extends CommonResult {
    private LanclassDiscussResultVO obj;

    @Override
    public LanclassDiscussResultVO getObj() {
        return obj;
    }

    public void setObj(LanclassDiscussResultVO obj) {
        this.obj = obj;
    }
}
