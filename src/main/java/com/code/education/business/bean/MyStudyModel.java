/*
 * One page of TeachingClassVO entries, with paging values inherited from PageInfo; the list field
 * has package access.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class MyStudyModel extends PageInfo implements Serializable {

    List<TeachingClassVO> list;

    public List<TeachingClassVO> getList() {
        return list;
    }

    public void setList(List<TeachingClassVO> list) {
        this.list = list;
    }
}
