/*
 * Extends PageInfo with the list for one page and implements Serializable; the paging counters
 * themselves live in the base class.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * PaperPublishVO分页信息
 */
public class PaperPublishVOPageInfo extends PageInfo implements Serializable {
    /**
     * Null until setList is called.
     */
    private List<PaperPublishVO> list;

    public List<PaperPublishVO> getList() {
        return list;
    }

    public void setList(List<PaperPublishVO> list) {
        this.list = list;
    }
}
