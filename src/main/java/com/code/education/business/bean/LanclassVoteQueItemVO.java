/*
 * Extends a vote option with analysis values that callers fill in; both are wrapper types that
 * stay null until set, so unboxing them while unset throws.
 */
package com.code.education.business.bean;

public class LanclassVoteQueItemVO extends LanclassVoteQueItem {

    //选择人数
    private Integer stuCount;
    //分析中使用是否选择了本项
    private Boolean stuSelect;

    public Integer getStuCount() {
        return stuCount;
    }

    public void setStuCount(Integer stuCount) {
        this.stuCount = stuCount;
    }

    public Boolean getStuSelect() {
        return stuSelect;
    }

    public void setStuSelect(Boolean stuSelect) {
        this.stuSelect = stuSelect;
    }
}
