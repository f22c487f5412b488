/*
 * Extends PageInfo with a list of TeachingClassStudentVO rows. TeachingClassStudentVOResult
 * carries it as its payload, and the list stays null until set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class TeachingClassStudentVOPageInfo extends PageInfo implements Serializable {
    List<TeachingClassStudentVO> list;

    public List<TeachingClassStudentVO> getList() {
        return list;
    }

    public void setList(List<TeachingClassStudentVO> list) {
        this.list = list;
    }
}
