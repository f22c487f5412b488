/*
 * Serializable holder for one study list item: curriculum name, an int image id, school name,
 * number, name and a count. There is no no-argument constructor, so it must be built with one of
 * the two constructors; both set the same five fields, and only the second sets count.
 */
package com.code.education.business.bean;

import java.io.Serializable;

public class MyStudyItemInfoStu implements Serializable {
    private String curriculumName; //课程名称
    /**
     * A primitive int, so it can never be null; both constructors set it.
     */
    private int imageId; //照片
    private String schoolName;
    private String number;
    private String name;
    private int count;

    /**
     * This form leaves count at the int default 0, so new MyStudyItemInfoStu("Math", 3, "S", "01",
     * "A").getCount() returns 0 until setCount is called.
     */
    public MyStudyItemInfoStu(String curriculumName, int imageId, String schoolName, String number,String name) {
        this.curriculumName = curriculumName;
        this.imageId = imageId;
        this.schoolName = schoolName;
        this.number = number;
        this.name = name;
    }

    public MyStudyItemInfoStu(String curriculumName, int imageId, String schoolName, String number, String name, int count) {
        this.curriculumName = curriculumName;
        this.imageId = imageId;
        this.schoolName = schoolName;
        this.number = number;
        this.name = name;
        this.count = count;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public int getImageId() {
        return imageId;
    }
}
