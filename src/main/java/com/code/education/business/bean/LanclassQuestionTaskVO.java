/*
 * Extends a question task with a nullable isJoin flag, exposed under the bean property name join.
 */
package com.code.education.business.bean;

public class LanclassQuestionTaskVO extends LanclassQuestionTask{

    private Boolean isJoin;

    public Boolean getJoin() {
        return isJoin;
    }

    public void setJoin(Boolean join) {
        isJoin = join;
    }
}
