/*
 * Extends ConnResult, narrowing getObj to return a MyInviteListModel.
 */
package com.code.education.business.bean;

public class MyInviteListResult extends ConnResult{
    private MyInviteListModel obj;

    @Override
    public MyInviteListModel getObj() {
        return obj;
    }

    public void setObj(MyInviteListModel obj) {
        this.obj = obj;
    }
}
