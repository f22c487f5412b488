/*
 * Wraps a LanclassSignTaskPageInfo page in a CommonResult; the overriding getObj returns that page
 * type directly.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassSignTaskPageInfoResult extends CommonResult {
    private LanclassSignTaskPageInfo obj;

    @Override
    public LanclassSignTaskPageInfo getObj() {
        return obj;
    }

    public void setObj(LanclassSignTaskPageInfo obj) {
        this.obj = obj;
    }
}
