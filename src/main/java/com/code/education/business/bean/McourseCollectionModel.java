/*
 * One page of McourseCollectionVO entries; the paging values come from PageInfo, and the list
 * field has package access.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class McourseCollectionModel extends PageInfo implements Serializable{
    List<McourseCollectionVO> list;

    public List<McourseCollectionVO> getList() {
        return list;
    }

    public void setList(List<McourseCollectionVO> list) {
        this.list = list;
    }
}
