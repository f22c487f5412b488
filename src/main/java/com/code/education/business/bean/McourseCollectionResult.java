/*
 * Response wrapper whose getObj is narrowed to return a McourseCollectionModel page, set through
 * setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class McourseCollectionResult extends CommonResult {
    private McourseCollectionModel obj;

    @Override
    public McourseCollectionModel getObj() {
        return obj;
    }

    public void setObj(McourseCollectionModel obj) {
        this.obj = obj;
    }
}
