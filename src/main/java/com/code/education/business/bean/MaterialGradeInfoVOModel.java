/*
 * Holds one page of MaterialGradeInfoVO rows with the paging fields inherited from PageInfo; the
 * list is kept as the given reference.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class MaterialGradeInfoVOModel extends PageInfo implements Serializable{

    List<MaterialGradeInfoVO> list;

    public List<MaterialGradeInfoVO> getList() {
        return list;
    }

    public void setList(List<MaterialGradeInfoVO> list) {
        this.list = list;
    }
}
