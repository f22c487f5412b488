/*
 * Returns a list of LanclassPhoto objects through a CommonResult; the overriding getObj gives the
 * typed list, which stays null if never set.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

import java.util.List;

public class LanclassPhotoListResult extends CommonResult {


    private List<LanclassPhoto> obj;

    @Override
    public List<LanclassPhoto> getObj() {
        return obj;
    }

    public void setObj(List<LanclassPhoto> obj) {
        this.obj = obj;
    }
}
