/*
 * Page holder that adds a list of PerformanceDataVO rows to the paging state inherited from
 * PageInfo, and is marked Serializable.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class PerformanceDataVOPage  extends PageInfo implements Serializable{
    /**
     * Null until setList is called.
     */
    private List<PerformanceDataVO> list ;

    public List<PerformanceDataVO> getList() {
        return list;
    }

    public void setList(List<PerformanceDataVO> list) {
        this.list = list;
    }
}
