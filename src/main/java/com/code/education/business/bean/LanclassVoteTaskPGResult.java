/*
 * Wraps a LanclassVoteTaskPG page in a CommonResult, overriding getObj to return the page type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassVoteTaskPGResult extends CommonResult {

    private LanclassVoteTaskPG obj;

    @Override
    public LanclassVoteTaskPG getObj() {
        return obj;
    }

    public void setObj(LanclassVoteTaskPG obj) {
        this.obj = obj;
    }
}
