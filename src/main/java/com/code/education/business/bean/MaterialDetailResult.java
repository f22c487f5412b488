/*
 * Wraps one MaterialInfoVO in a ConnResult, overriding getObj to return it typed.
 */
package com.code.education.business.bean;

public class MaterialDetailResult extends ConnResult {

    private MaterialInfoVO obj;

    @Override
    public MaterialInfoVO getObj() {
        return obj;
    }

    public void setObj(MaterialInfoVO obj) {
        this.obj = obj;
    }
}
