/*
 * Carries a list of SystemMajorStructure entries as the CommonResult payload, overriding getObj so
 * the list is returned typed without casts.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class SystemMajorResult extends CommonResult {

    private List<SystemMajorStructure> obj;


    @Override
    public List<SystemMajorStructure> getObj() {
        return obj;
    }

    public void setObj(List<SystemMajorStructure> obj) {
        this.obj = obj;
    }
}
