/*
 * Wraps a SystemApp as a CommonResult payload, overriding getObj so callers receive the SystemApp
 * type directly.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class SystemAppResult extends CommonResult {
    private SystemApp obj;

    @Override
    public SystemApp getObj() {
        return obj;
    }

    public void setObj(SystemApp obj) {
        this.obj = obj;
    }
}
