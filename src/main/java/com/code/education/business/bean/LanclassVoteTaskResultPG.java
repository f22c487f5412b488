/*
 * Wraps a LanclassVotePGTask page of task views in a CommonResult, with getObj narrowed to that
 * type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LanclassVoteTaskResultPG extends CommonResult {
    private LanclassVotePGTask obj;

    @Override
    public LanclassVotePGTask getObj() {
        return obj;
    }

    public void setObj(LanclassVotePGTask obj) {
        this.obj = obj;
    }
}
