/*
 * Wraps one LanclassVoteTaskVO with its analysis in a CommonResult, narrowing getObj to that type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassVoteTaskVOResult extends CommonResult {
    private LanclassVoteTaskVO obj;

    @Override
    public LanclassVoteTaskVO getObj() {
        return obj;
    }

    public void setObj(LanclassVoteTaskVO obj) {
        this.obj = obj;
    }
}
