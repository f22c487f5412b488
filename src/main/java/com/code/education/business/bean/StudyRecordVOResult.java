/*
 * Wraps a StudyRecord as the payload of a CommonResult. getObj is overridden to return it without
 * a cast.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class StudyRecordVOResult extends CommonResult {
    private StudyRecord obj;

    @Override
    public StudyRecord getObj() {
        return obj;
    }

    public void setObj(StudyRecord obj) {
        this.obj = obj;
    }
}
