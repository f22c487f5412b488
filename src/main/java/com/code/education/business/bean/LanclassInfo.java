/*
 * Carries the data of one class record: its name, start and end dates, creator, teacher, teaching
 * and course links, address and section. The setters for the three text fields trim surrounding
 * whitespace and pass null through, while ids and dates are stored as given.
 */
package com.code.education.business.bean;

import java.util.Date;

public class LanclassInfo extends BaseModel {

    private Long id;
    private String name;
    private Date classBegins;
    private Date classEnd;
    private Long creatorId;
    private Long teacherId;
    private Date creatTime;
    private Long teachingId;

    public String getTeachAddress() {
        return teachAddress;
    }

    public void setTeachAddress(String teachAddress) {
        // Trims before storing, so "  Room 3 " becomes "Room 3"; null stays null instead of
        // raising an exception.
        this.teachAddress = teachAddress == null ? null : teachAddress.trim();
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }


    /**
     * Declared after its accessors, which Java allows; field order has no effect on the getters
     * and setters.
     */
    private String teachAddress;

    private Long courseId; //课程id
    private String section;//班级

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Same trim-or-null rule as the address: " Class A" is stored as "Class A".
        this.name = name == null ? null : name.trim();
    }

    public Date getClassBegins() {
        return classBegins;
    }

    public void setClassBegins(Date classBegins) {
        this.classBegins = classBegins;
    }

    public Date getClassEnd() {
        return classEnd;
    }

    public void setClassEnd(Date classEnd) {
        this.classEnd = classEnd;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }

    public Date getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(Date creatTime) {
        this.creatTime = creatTime;
    }

    public Long getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(Long teachingId) {
        this.teachingId = teachingId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        // A blank section trims to an empty string, not to null.
        this.section = section == null ? null : section.trim();
    }
}
