/*
 * Holds one page of LanclassQuestionTask entities plus the paging fields inherited from PageInfo;
 * the list reference is kept as set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassQuestionTaskPG extends PageInfo implements Serializable {
    private List<LanclassQuestionTask> list;

    public List<LanclassQuestionTask> getList() {
        return list;
    }

    public void setList(List<LanclassQuestionTask> list) {
        this.list = list;
    }
}
