/*
 * Page holder that adds a list of PaperStudentVO rows to the paging state inherited from PageInfo,
 * and is marked Serializable.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class PaperStudentVOInfo extends PageInfo implements Serializable {

    /**
     * Null until setList is called.
     */
    private List<PaperStudentVO> list;

    public List<PaperStudentVO> getList() {
        return list;
    }

    public void setList(List<PaperStudentVO> list) {
        this.list = list;
    }
}
