/*
 * Response wrapper carrying a UserInfoPageInfo payload; getObj overrides CommonResult's version to
 * return that concrete type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class UserInfoResult extends CommonResult {

    private UserInfoPageInfo obj;

    @Override
    public UserInfoPageInfo getObj() {
        return obj;
    }

    public void setObj(UserInfoPageInfo obj) {
        this.obj = obj;
    }
}
