/*
 * Extends PageInfo with a typed list of UserInfoVO entries; the list reference is stored and
 * returned without copying and may be null.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of users.
 */
public class UserInfoVOPageInfo extends PageInfo implements Serializable {

    private List<UserInfoVO> list;

    public List<UserInfoVO> getList() {
        return list;
    }

    public void setList(List<UserInfoVO> list) {
        this.list = list;
    }
}
