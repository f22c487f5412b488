/*
 * Holds an int id and a name in private fields with no accessors.
 */
package com.code.education.business.bean;

public class MyCourseInfo {

    private int id;                              // 课程Id
    private String  name;                          // 课程名称

}
