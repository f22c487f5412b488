/*
 * Returns an unpaged list of MaterialGradeInfoVO rows through a ConnResult, with getObj overriding
 * the parent with the list type.
 */
package com.code.education.business.bean;

import java.util.List;

public class MaterialGradeResult extends ConnResult {


    private List<MaterialGradeInfoVO> obj;

    @Override
    public List<MaterialGradeInfoVO> getObj() {
        return obj;
    }

    public void setObj(List<MaterialGradeInfoVO> obj) {
        this.obj = obj;
    }
}
