/*
 * Carries a LanclassDiscussSpeakVOResult as a CommonResult payload. The covariant getObj override
 * returns it typed, so no cast is needed.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StuLanClassDiscussSpeakResult extends CommonResult {
    private LanclassDiscussSpeakVOResult obj;

    @Override
    public LanclassDiscussSpeakVOResult getObj() {
        return obj;
    }

    public void setObj(LanclassDiscussSpeakVOResult obj) {
        this.obj = obj;
    }
}
