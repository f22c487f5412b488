/*
 * Extends PageInfo with the entries of one page, so the paging fields and the comment list travel
 * together in one serializable object; the list reference is stored and returned as given.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of course comments.
 */
public class CourseCommentListModel extends PageInfo implements Serializable {

    private List<CourseCommentVO> list;

    public List<CourseCommentVO> getList() {
        return list;
    }

    public void setList(List<CourseCommentVO> list) {
        this.list = list;
    }
}
