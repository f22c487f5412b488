package com.code.education.frame.getui;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.Date;

/**
 * A pushed message, kept on the phone (one row each) for the account it came to. type: 1 class
 * notice, 2 course notice, 3 homework, 4 test, 5 exam, 6 system message; objectId and classId
 * name the paper and the class of a task.
 */
public class PushModel extends DataSupport implements Serializable {

    private long id;
    private int type;
    private String name;
    private String content;
    private String courseName;
    private Long objectId;
    private Long classId;
    private Date pushTime;
    private boolean isRead;
    private String account;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
