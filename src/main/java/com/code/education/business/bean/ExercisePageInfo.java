/*
 * Adds a package-visible list of PaperInfoVO to the inherited PageInfo fields, returned as stored.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class ExercisePageInfo  extends PageInfo implements Serializable {

    List<PaperInfoVO> list;
 
    public List<PaperInfoVO> getList() {
        return list;
    }

    public void setList(List<PaperInfoVO> list) {
        this.list = list;
    }
}
