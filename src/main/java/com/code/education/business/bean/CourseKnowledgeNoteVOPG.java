/*
 * Adds one page of note entries to the paging fields inherited from PageInfo; the list reference
 * is stored and returned as given, without a copy.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of knowledge notes.
 */
public class CourseKnowledgeNoteVOPG extends PageInfo implements Serializable {

    private List<CourseKnowledgeNoteVO> list;

    public List<CourseKnowledgeNoteVO> getList() {
        return list;
    }

    public void setList(List<CourseKnowledgeNoteVO> list) {
        this.list = list;
    }
}
