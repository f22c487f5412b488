/*
 * Response wrapper that narrows CommonResult's getObj to a PaperAndQuestionModel, so callers read
 * a paper with its questions without a cast.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.PaperAndQuestionModel;
import com.code.education.frame.Commonbean.CommonResult;

public class TaskDetailInfoVOResult extends CommonResult {

    private PaperAndQuestionModel obj;

    @Override
    public PaperAndQuestionModel getObj() {
        return obj;
    }

    public void setObj(PaperAndQuestionModel obj) {
        this.obj = obj;
    }
}
