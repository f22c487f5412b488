/*
 * Adds a list of SolrMaterialVO items to the fields it inherits from PageInfo; the list is stored
 * and returned as the same reference.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of materials of one media type.
 */
public class MaterialClassifyListModel extends PageInfo implements Serializable {

    private List<SolrMaterialVO> list;

    public List<SolrMaterialVO> getList() {
        return list;
    }

    public void setList(List<SolrMaterialVO> list) {
        this.list = list;
    }
}
