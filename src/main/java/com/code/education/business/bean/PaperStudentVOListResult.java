/*
 * Response wrapper whose getObj override narrows the payload to a plain list of PaperStudentVO,
 * without paging state.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class PaperStudentVOListResult extends CommonResult {

    @Override
    public List<PaperStudentVO> getObj() {
        return obj;
    }

    public void setObj(List<PaperStudentVO> obj) {
        this.obj = obj;
    }
    /**
     * Package-private, so classes in this package can reach it directly.
     */
    List<PaperStudentVO> obj;
}
