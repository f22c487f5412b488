/*
 * Wraps a single LanclassInfo in a CommonResult, narrowing getObj so callers read the class record
 * without casting.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassInfoResult extends CommonResult {
    private LanclassInfo obj;

    @Override
    public LanclassInfo getObj() {
        return obj;
    }

    public void setObj(LanclassInfo obj) {
        this.obj = obj;
    }


}
