/*
 * Extends PageInfo with a list of LanclassQuestionTaskVO entries. It is marked Serializable, which
 * holds in practice only if the list elements and the inherited fields serialize.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class StuLanclassQuestionTaskVO extends PageInfo implements Serializable {
    private List<LanclassQuestionTaskVO> list;

    public List<LanclassQuestionTaskVO> getList() {
        return list;
    }

    public void setList(List<LanclassQuestionTaskVO> list) {
        this.list = list;
    }
}
