/*
 * Extends PageInfo with a typed list of UserInfo rows; the list is stored and returned as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of users.
 */
public class UserInfoPageInfo extends PageInfo implements Serializable {

    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }
}
