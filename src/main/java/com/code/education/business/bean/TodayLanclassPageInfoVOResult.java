/*
 * A page of LanclassInfoVO entries, adding the list to the paging fields inherited from PageInfo;
 * the list is stored and returned as the same reference.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class TodayLanclassPageInfoVOResult extends PageInfo implements Serializable {


    private List<LanclassInfoVO> list;

    public List<LanclassInfoVO> getList() {
        return list;
    }

    public void setList(List<LanclassInfoVO> list) {
        this.list = list;
    }
}
