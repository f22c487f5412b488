/*
 * Carries a list of TeachingClassVO entries as the CommonResult payload. getObj is overridden to
 * return the typed list directly.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class TeachingClassVOResult extends CommonResult {
    List<TeachingClassVO> obj;

    @Override
    public List<TeachingClassVO> getObj() {
        return obj;
    }

    public void setObj(List<TeachingClassVO> obj) {
        this.obj = obj;
    }

}
