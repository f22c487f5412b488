/*
 * Response wrapper that narrows getObj to a PaperInfoVOStu. MyTaskActivity parses its
 * homework-list response into this type and reads the page rows from it.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.PaperInfoVOStu;
import com.code.education.frame.Commonbean.CommonResult;

public class TaskInfoVOResult extends CommonResult {

    private  PaperInfoVOStu obj;

    @Override
    public PaperInfoVOStu getObj() {
        return obj;
    }

    public void setObj(PaperInfoVOStu obj) {
        this.obj = obj;
    }
}
