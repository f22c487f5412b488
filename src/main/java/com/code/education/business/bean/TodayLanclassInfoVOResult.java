/*
 * Response wrapper whose payload is a page of class info; getObj overrides CommonResult's version
 * to return that page type, so callers need no cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class TodayLanclassInfoVOResult extends CommonResult {

    private TodayLanclassPageInfoVOResult obj;

    @Override
    public TodayLanclassPageInfoVOResult getObj() {
        return obj;
    }

    public void setObj(TodayLanclassPageInfoVOResult obj) {
        this.obj = obj;
    }
}
