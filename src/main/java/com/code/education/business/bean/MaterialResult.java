/*
 * Extends ConnResult with two payloads: getObj is narrowed to return a MaterialObjInfo, and data
 * holds a separate MaterialDataInfo.
 */
package com.code.education.business.bean;

public class MaterialResult extends ConnResult {
    MaterialObjInfo obj;

    MaterialDataInfo data;

    @Override
    public MaterialObjInfo getObj() {
        return obj;
    }

    public void setObj(MaterialObjInfo obj) {
        this.obj = obj;
    }

    public MaterialDataInfo getData() {
        return data;
    }

    public void setData(MaterialDataInfo data) {
        this.data = data;
    }
}
