/*
 * Serializable request bean for creating a class: a name, a course id, a semester and the list of
 * teaching team members, each with a plain getter and setter.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A teaching class being created.
 */
public class TeachingClassParam implements Serializable {

    private String name;
    private Long courseId;
    /**
     * Boxed Byte, so it may be null or any value from -128 to 127; nothing here limits it.
     */
    private Byte semester;
    /**
     * The list is stored and returned as given, not copied, so later changes by the caller show
     * through.
     */
    private List<TeachingTeam> teachingTeamList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Byte getSemester() {
        return semester;
    }

    public void setSemester(Byte semester) {
        this.semester = semester;
    }

    public List<TeachingTeam> getTeachingTeamList() {
        return teachingTeamList;
    }

    public void setTeachingTeamList(List<TeachingTeam> teachingTeamList) {
        this.teachingTeamList = teachingTeamList;
    }
}
