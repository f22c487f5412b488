/*
 * Adds a materialList of SolrMaterialVO items to the fields inherited from PageInfo; the list
 * field is named materialList, not list as in the other page beans.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.PageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Page of found materials.
 */
public class SearchMaterialResult extends PageInfo implements Serializable {

    private List<SolrMaterialVO> materialList;

    public List<SolrMaterialVO> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<SolrMaterialVO> materialList) {
        this.materialList = materialList;
    }
}
