/*
 * Adds a list of LanclassQuesUserVO entries to PageInfo. Java serialization works only if
 * PageInfo's own state and the list elements are serializable too.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class StuLanclassQuesDetailResultVO extends PageInfo implements Serializable {
    private List<LanclassQuesUserVO> list;

    public List<LanclassQuesUserVO> getList() {
        return list;
    }

    public void setList(List<LanclassQuesUserVO> list) {
        this.list = list;
    }
}
