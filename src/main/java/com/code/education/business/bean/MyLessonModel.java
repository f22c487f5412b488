/*
 * One page of CourseInfoVO entries, with paging values inherited from PageInfo; the list field has
 * package access.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class MyLessonModel extends PageInfo implements Serializable{
    List<CourseInfoVO> list;

    public List<CourseInfoVO> getList() {
        return list;
    }

    public void setList(List<CourseInfoVO> list) {
        this.list = list;
    }
}
