/*
 * Carries a list of SystemDict entries as the CommonResult payload. The getObj override returns
 * the typed list, which is null until set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class SystemDictResult extends CommonResult {

    private List<SystemDict> obj;


    @Override
    public List<SystemDict> getObj() {
        return obj;
    }

    public void setObj(List<SystemDict> obj) {
        this.obj = obj;
    }
}
