/*
 * Response wrapper whose getObj override narrows the payload to a PageInfoVOStu page of
 * PaperInfoVO rows.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.frame.Commonbean.CommonResult;

public class PracticeInfoVOResult extends CommonResult {

    private PageInfoVOStu obj;

    @Override
    public PageInfoVOStu getObj() {
        return obj;
    }

    public void setObj(PageInfoVOStu obj) {
        this.obj = obj;
    }
}
