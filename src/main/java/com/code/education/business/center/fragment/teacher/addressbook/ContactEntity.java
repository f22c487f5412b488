package com.code.education.business.center.fragment.teacher.addressbook;

import java.io.Serializable;

import cn.ittiger.indexlist.entity.BaseEntity;

/**
 * One student of the class roster. The list is indexed by the student's name; the class id rides
 * along so the detail screen can query the student within this class.
 */
public class ContactEntity implements BaseEntity, Serializable {
    private String name;
    private String mobile;
    private String avatar;
    private String number;
    private String studentId;
    private String classId;

    public ContactEntity(String name, String mobile, String avatar, String number, String studentId, String classId) {
        this.name = name;
        this.mobile = mobile;
        this.avatar = avatar;
        this.number = number;
        this.studentId = studentId;
        this.classId = classId;
    }

    @Override
    public String getIndexField() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNumber() {
        return number;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getClassId() {
        return classId;
    }
}
