/*
 * Page holder that adds a list of PaperStudentVO rows to the paging state inherited from PageInfo,
 * and is marked Serializable.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class PaperStudentVOPageInfo extends PageInfo implements Serializable {
    /**
     * Package-private, so classes in this package can reach it without the accessors.
     */
    List<PaperStudentVO> list;

    public List<PaperStudentVO> getList() {
        return list;
    }

    public void setList(List<PaperStudentVO> list) {
        this.list = list;
    }
}
