/*
 * Response wrapper whose getObj is narrowed to return a MyStudyModel page.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class MyStudyListResult extends CommonResult {
    private MyStudyModel obj;

    @Override
    public MyStudyModel getObj() {
        return obj;
    }

    public void setObj(MyStudyModel obj) {
        this.obj = obj;
    }
}
