package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A day of the lesson calendar and whether it has a lesson.
 */
public class LanclassCalendar implements Serializable {

    private Date time;
    private Boolean haveLanclass;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Boolean getHaveLanclass() {
        return haveLanclass;
    }

    public void setHaveLanclass(Boolean haveLanclass) {
        this.haveLanclass = haveLanclass;
    }
}
