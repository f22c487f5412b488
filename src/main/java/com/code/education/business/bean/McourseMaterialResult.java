/*
 * Response wrapper whose getObj is narrowed to return a list of McourseMaterialVO; the field has
 * package access.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class McourseMaterialResult extends CommonResult {
    List<McourseMaterialVO> obj;

    @Override
    public List<McourseMaterialVO> getObj() {
        return obj;
    }

    public void setObj(List<McourseMaterialVO> obj) {
        this.obj = obj;
    }
}
