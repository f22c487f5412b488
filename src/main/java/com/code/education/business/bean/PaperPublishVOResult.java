/*
 * Response wrapper whose getObj override narrows the payload to one PaperPublishVOPageInfo page,
 * which setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperPublishVOResult extends CommonResult {

    @Override
    public PaperPublishVOPageInfo getObj() {
        return obj;
    }

    public void setObj(PaperPublishVOPageInfo obj) {
        this.obj = obj;
    }

    private PaperPublishVOPageInfo obj ;
}
