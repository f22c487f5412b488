/*
 * Holds a StuLanclassQuesDetailResultVO as the payload of a CommonResult. getObj is overridden to
 * return that type directly, so callers need no cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StuLanclassQuesDetailResult extends CommonResult {
    private StuLanclassQuesDetailResultVO obj;

    @Override
    public StuLanclassQuesDetailResultVO getObj() {
        return obj;
    }

    public void setObj(StuLanclassQuesDetailResultVO obj) {
        this.obj = obj;
    }
}
