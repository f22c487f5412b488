package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

/**
 * Answer holding a page of courses in obj.
 */
public class CourseInfoVOResult extends CommonResult {

    private MyLessonModel obj;

    @Override
    public MyLessonModel getObj() {
        return obj;
    }

    public void setObj(MyLessonModel obj) {
        this.obj = obj;
    }
}
