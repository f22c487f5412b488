/*
 * Holds one page of MaterialCollectVO rows with the paging fields inherited from PageInfo, in a
 * package-access list field.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class MaterialCollectionModel extends PageInfo implements Serializable {

    List<MaterialCollectVO> list;

    public List<MaterialCollectVO> getList() {
        return list;
    }

    public void setList(List<MaterialCollectVO> list) {
        this.list = list;
    }
}
