/*
 * Extends ConnResult, narrowing getObj to return a list of TeachingClassVO.
 */
package com.code.education.business.bean;

import java.util.List;

public class MyJoinCourseListResult extends ConnResult{
    private List<TeachingClassVO> obj;

    @Override
    public List<TeachingClassVO> getObj() {
        return obj;
    }

    public void setObj(List<TeachingClassVO> obj) {
        this.obj = obj;
    }
}
