/*
 * Extends PageInfo with a list of PaperPublishVO entries. StudentPaperResult carries it as its
 * typed payload, and the list is null until set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class StudentPaperModel extends PageInfo implements Serializable {
    List<PaperPublishVO> list;

    public List<PaperPublishVO> getList() {
        return list;
    }

    public void setList(List<PaperPublishVO> list) {
        this.list = list;
    }
}
