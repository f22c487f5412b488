/*
 * Carries a list of TeachingGroup entries as the CommonResult payload, overriding getObj so
 * callers read the typed list without casting.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class TeachingGroupListResult extends CommonResult {

    private List<TeachingGroup> obj;


    @Override
    public List<TeachingGroup> getObj() {
        return obj;
    }

    public void setObj(List<TeachingGroup> obj) {
        this.obj = obj;
    }

}
