package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;
import java.util.List;

/**
 * Course search answer: obj holds the found courses.
 */
public class SearchCourseResult extends CommonResult {

    private List<SolrCourseVO> obj;

    @Override
    public List<SolrCourseVO> getObj() {
        return obj;
    }

    public void setObj(List<SolrCourseVO> obj) {
        this.obj = obj;
    }
}
