/*
 * Response wrapper carrying a UserInfoVOInfo payload; getObj overrides CommonResult's version to
 * return that type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class UserInfoVOResult extends CommonResult {

    private UserInfoVOInfo obj;

    @Override
    public UserInfoVOInfo getObj() {
        return obj;
    }

    public void setObj(UserInfoVOInfo obj) {
        this.obj = obj;
    }
}
