/*
 * Carries a UserInfoVO in the data slot of a CommonResult, overriding getData with the narrower
 * type.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class LoginResult extends CommonResult {
    private UserInfoVO data;

    @Override
    public UserInfoVO getData() {
        return data;
    }

    public void setData(UserInfoVO data) {
        this.data = data;
    }
}
