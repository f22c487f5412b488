/*
 * Combines the paging fields inherited from PageInfo with the LanclassQuesUserVO rows of one page,
 * stored as the given list.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassQuesUserVOPG extends PageInfo implements Serializable {
    private List<LanclassQuesUserVO> list;

    public List<LanclassQuesUserVO> getList() {
        return list;
    }

    public void setList(List<LanclassQuesUserVO> list) {
        this.list = list;
    }
}
