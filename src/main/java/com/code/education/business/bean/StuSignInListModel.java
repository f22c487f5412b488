/*
 * Extends PageInfo with a list of LanclassSignTaskVO entries. StuSignInListResult returns it from
 * getObj, and the list stays null until set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class StuSignInListModel extends PageInfo implements Serializable {
    private List<LanclassSignTaskVO> list;

    public List<LanclassSignTaskVO> getList() {
        return list;
    }

    public void setList(List<LanclassSignTaskVO> list) {
        this.list = list;
    }
}
