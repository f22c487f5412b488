/*
 * Wraps a LanclassQuesUserVOPG page in a ConnResult, with getObj overridden to return the page
 * type.
 */
package com.code.education.business.bean;

public class LanclassQuesUserVOPGResult extends ConnResult {
    private LanclassQuesUserVOPG obj;

    @Override
    public LanclassQuesUserVOPG getObj() {
        return obj;
    }

    public void setObj(LanclassQuesUserVOPG obj) {
        this.obj = obj;
    }
}
