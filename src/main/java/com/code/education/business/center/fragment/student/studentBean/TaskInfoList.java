/*
 * Adds a list of TaskInfoVO rows to UserInfo, so one object carries a user's fields together with
 * that user's task rows.
 */
package com.code.education.business.center.fragment.student.studentBean;

import com.code.education.business.bean.UserInfo;

import java.util.List;

public class TaskInfoList extends UserInfo {
    private List<TaskInfoVO> list;

    public List<TaskInfoVO> getList() {
        return list;
    }

    public void setList(List<TaskInfoVO> list) {
        this.list = list;
    }
}
