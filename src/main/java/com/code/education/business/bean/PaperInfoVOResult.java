/*
 * Response wrapper whose getObj override narrows the payload to one PaperInfoVOPageInfo page,
 * which setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperInfoVOResult extends CommonResult {

    @Override
    public PaperInfoVOPageInfo getObj() {
        return obj;
    }

    public void setObj(PaperInfoVOPageInfo obj) {
        this.obj = obj;
    }

    private PaperInfoVOPageInfo obj ;
}
