package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;
import java.util.List;

/**
 * Upload answer: obj holds the stored file ids, one per uploaded file.
 */
public class FileStrReslut extends CommonResult {

    private List<String> obj;

    @Override
    public List<String> getObj() {
        return obj;
    }

    public void setObj(List<String> obj) {
        this.obj = obj;
    }
}
