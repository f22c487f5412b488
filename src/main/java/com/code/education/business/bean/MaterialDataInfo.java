/*
 * Holds one page of SolrMaterialVO rows together with the paging fields inherited from PageInfo,
 * in a package-access list.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class MaterialDataInfo extends PageInfo implements Serializable {
    int total;
    List<SolrMaterialVO> list;

    public List<SolrMaterialVO> getList() {
        return list;
    }

    public void setList(List<SolrMaterialVO> list) {
        this.list = list;
    }
}
