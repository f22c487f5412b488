/*
 * Bundles three lists of SolrMaterialVO for one response: new, recommended and hot materials, each
 * with a plain getter and setter.
 */
package com.code.education.business.bean;

import java.util.List;

public class MaterialObjInfo{

    /**
     * The fields have package access, so same-package code can read or replace them without the
     * accessors; each is null until set.
     */
    List<SolrMaterialVO> newMaterialList;
    List<SolrMaterialVO> recommendMaterialList;
    List<SolrMaterialVO> hotMaterialList;

    public List<SolrMaterialVO> getNewMaterialList() {
        return newMaterialList;
    }

    public void setNewMaterialList(List<SolrMaterialVO> newMaterialList) {
        this.newMaterialList = newMaterialList;
    }

    public List<SolrMaterialVO> getRecommendMaterialList() {
        return recommendMaterialList;
    }

    public void setRecommendMaterialList(List<SolrMaterialVO> recommendMaterialList) {
        this.recommendMaterialList = recommendMaterialList;
    }

    public List<SolrMaterialVO> getHotMaterialList() {
        return hotMaterialList;
    }

    public void setHotMaterialList(List<SolrMaterialVO> hotMaterialList) {
        this.hotMaterialList = hotMaterialList;
    }
}
