/*
 * Holds one page of LanclassSignRecordVO rows with the PageInfo paging fields; the list field has
 * package access as well as accessors.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class LanclassSignRecordVOPageInfo extends PageInfo implements Serializable {


    List<LanclassSignRecordVO> list;

    public List<LanclassSignRecordVO> getList() {
        return list;
    }

    public void setList(List<LanclassSignRecordVO> list) {
        this.list = list;
    }




}
