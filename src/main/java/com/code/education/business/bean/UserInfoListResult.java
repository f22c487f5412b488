package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;
import java.util.List;

/**
 * Answer holding a list of users in obj.
 */
public class UserInfoListResult extends CommonResult {

    private List<UserInfo> obj;

    @Override
    public List<UserInfo> getObj() {
        return obj;
    }

    public void setObj(List<UserInfo> obj) {
        this.obj = obj;
    }
}
