/*
 * Holds one page of PaperInfoVO items in list, alongside whatever paging state it inherits from
 * PageInfo.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of papers.
 */
public class PaperInfoPG extends PageInfo implements Serializable {

    private List<PaperInfoVO> list;

    public List<PaperInfoVO> getList() {
        return list;
    }

    public void setList(List<PaperInfoVO> list) {
        this.list = list;
    }
}
