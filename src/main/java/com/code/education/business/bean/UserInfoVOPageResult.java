/*
 * Response wrapper carrying a UserInfoVOPageInfo payload; getObj overrides CommonResult's version
 * to return that concrete type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class UserInfoVOPageResult extends CommonResult {

    private UserInfoVOPageInfo obj;

    @Override
    public UserInfoVOPageInfo getObj() {
        return obj;
    }

    public void setObj(UserInfoVOPageInfo obj) {
        this.obj = obj;
    }

}
