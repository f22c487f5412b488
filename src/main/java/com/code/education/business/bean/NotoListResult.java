/*
 * Response wrapper whose getObj is narrowed to return a CourseKnowledgeNoteVOPG, set through
 * setObj.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class NotoListResult extends CommonResult{
    private CourseKnowledgeNoteVOPG obj;

    @Override
    public CourseKnowledgeNoteVOPG getObj() {
        return obj;
    }

    public void setObj(CourseKnowledgeNoteVOPG obj) {
        this.obj = obj;
    }
}
