/*
 * Response wrapper whose getObj override narrows the payload type to PaperInfoPG, returning the
 * obj field that setObj fills.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class PaperInfoPGResult extends CommonResult {

    @Override
    public PaperInfoPG getObj() {
        return obj;
    }

    public void setObj(PaperInfoPG obj) {
        this.obj = obj;
    }

    private PaperInfoPG obj;

}
