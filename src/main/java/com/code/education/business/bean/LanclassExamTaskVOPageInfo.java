/*
 * Holds one page of LanclassExamTaskVO rows together with the paging fields inherited from
 * PageInfo; the list is stored exactly as set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassExamTaskVOPageInfo extends PageInfo implements Serializable{
    private  List<LanclassExamTaskVO> list;

    public List<LanclassExamTaskVO> getList() {
        return list;
    }

    public void setList(List<LanclassExamTaskVO> list) {
        this.list = list;
    }
}
