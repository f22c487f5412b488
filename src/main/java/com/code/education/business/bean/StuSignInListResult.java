/*
 * Wraps a StuSignInListModel as a CommonResult payload. The overridden getObj returns it typed, so
 * the sign-task list is reached without a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StuSignInListResult extends CommonResult {
    private StuSignInListModel obj;

    @Override
    public StuSignInListModel getObj() {
        return obj;
    }

    public void setObj(StuSignInListModel obj) {
        this.obj = obj;
    }
}
