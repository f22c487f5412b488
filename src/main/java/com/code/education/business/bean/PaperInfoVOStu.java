/*
 * Page holder that adds a list of PaperPublishVO rows, not PaperInfoVO rows, to the paging state
 * inherited from PageInfo.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class PaperInfoVOStu extends PageInfo implements Serializable {

    /**
     * Null until setList is called; the setter stores the given list without copying it.
     */
    private List<PaperPublishVO> list;

    public List<PaperPublishVO> getList() {
        return list;
    }

    public void setList(List<PaperPublishVO> list) {
        this.list = list;
    }
}
