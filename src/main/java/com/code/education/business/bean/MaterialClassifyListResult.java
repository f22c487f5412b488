/*
 * Wraps a MaterialClassifyListModel in a ConnResult; the field has package access and getObj
 * returns it typed.
 */
package com.code.education.business.bean;

public class MaterialClassifyListResult extends ConnResult {

    MaterialClassifyListModel obj;

    @Override
    public MaterialClassifyListModel getObj() {
        return obj;
    }

    public void setObj(MaterialClassifyListModel obj) {
        this.obj = obj;
    }
}
