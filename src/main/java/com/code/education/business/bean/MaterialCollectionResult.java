/*
 * Wraps a MaterialCollectionModel page in a ConnResult, with getObj narrowed to that type.
 */
package com.code.education.business.bean;

public class MaterialCollectionResult extends ConnResult{

    private MaterialCollectionModel obj;

    @Override
    public MaterialCollectionModel getObj() {
        return obj;
    }

    public void setObj(MaterialCollectionModel obj) {
        this.obj = obj;
    }
}
