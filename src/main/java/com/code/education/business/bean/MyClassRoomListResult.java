/*
 * Response wrapper whose getObj is narrowed to return a MyClassRoomListModel page.
 */
package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;

public class MyClassRoomListResult extends CommonResult {
    private MyClassRoomListModel obj;

    @Override
    public MyClassRoomListModel getObj() {
        return obj;
    }

    public void setObj(MyClassRoomListModel obj) {
        this.obj = obj;
    }
}
