/*
 * Adds the page's rows as PaperInfoVO items to PageInfo's paging data. PracticeInfoVOResult
 * carries it as its payload, and the list stays null until set.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.PaperInfoVO;
import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class PageInfoVOStu extends PageInfo implements Serializable {

    private List<PaperInfoVO> list;

    public List<PaperInfoVO> getList() {
        return list;
    }

    public void setList(List<PaperInfoVO> list) {
        this.list = list;
    }
}
