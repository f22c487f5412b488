/*
 * Wraps a single TeachingClassVO in a CommonResult, with getObj overridden so callers read it
 * without casting.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class TeachingClassResult extends CommonResult {
    private TeachingClassVO obj;

    @Override
    public TeachingClassVO getObj() {
        return obj;
    }

    public void setObj(TeachingClassVO obj) {
        this.obj = obj;
    }
}
