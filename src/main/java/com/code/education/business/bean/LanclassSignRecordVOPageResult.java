/*
 * Wraps a LanclassSignRecordVOPageInfo page in a CommonResult, overriding getObj so the page is
 * returned without a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassSignRecordVOPageResult extends CommonResult {

    private LanclassSignRecordVOPageInfo obj;

    @Override
    public LanclassSignRecordVOPageInfo getObj() {
        return obj;
    }

    public void setObj(LanclassSignRecordVOPageInfo obj) {
        this.obj = obj;
    }
}
