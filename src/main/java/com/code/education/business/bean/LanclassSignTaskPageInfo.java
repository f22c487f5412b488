/*
 * Holds one page of LanclassSignTask entities alongside the paging fields inherited from PageInfo,
 * in a package-access list field.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassSignTaskPageInfo extends PageInfo implements Serializable{

    List<LanclassSignTask> list;

    public List<LanclassSignTask> getList() {
        return list;
    }

    public void setList(List<LanclassSignTask> list) {
        this.list = list;
    }
}
