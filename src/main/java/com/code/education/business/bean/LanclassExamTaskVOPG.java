/*
 * Pairs the paging fields inherited from PageInfo with one page of LanclassExamTaskVO rows, held
 * in a list set by the caller.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassExamTaskVOPG extends PageInfo implements Serializable {
    private List<LanclassExamTaskVO> list;

    public List<LanclassExamTaskVO> getList() {
        return list;
    }

    public void setList(List<LanclassExamTaskVO> list) {
        this.list = list;
    }
}
