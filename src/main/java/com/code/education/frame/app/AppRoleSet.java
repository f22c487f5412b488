/*
 * Maps the five numeric role codes 0 to 4 to five boolean role flags saved through
 * WorkApplication's mSpUtil, and reads each flag back by a string key, so the current role
 * persists wherever mSpUtil stores it.
 */
package com.code.education.frame.app;

/*
1、权限
 */
public class AppRoleSet {
    public static final Integer ADMINISTRATOR =0;        //管理员
    public static final Integer TEACHER =1;              //教师
    public static final Integer STUDENT =2;              //学生
    public static final Integer KEHU =3;                 //客户
    public static final Integer LEARNERS =4;             //学员


    /**
     * Each known code sets exactly one flag true and the other four false. A null or unknown code
     * matches no branch and leaves the stored flags as they were. equals is used because the
     * constants are Integer objects, where == would compare references.
     */
    public static void setRole(Integer role){
        if (ADMINISTRATOR.equals(role)){
            WorkApplication.getmSpUtil().setRole(true,false,false,false,false);
        }
        if (TEACHER.equals(role)){
            WorkApplication.getmSpUtil().setRole(false,true,false,false,false);
        }
        if (STUDENT.equals(role)){
            WorkApplication.getmSpUtil().setRole(false,false,true,false,false);
        }
        if (KEHU.equals(role)){
            WorkApplication.getmSpUtil().setRole(false,false,false,true,false);
        }
        if (LEARNERS.equals(role)){
            WorkApplication.getmSpUtil().setRole(false,false,false,false,true);
        }
    }

    /**
     * Role checks read the flags back by name; for a role to read back, each key here must be the
     * one mSpUtil uses for the matching setRole argument position.
     */
    public static boolean isAdmin(){
        return WorkApplication.getmSpUtil().getRole("admin");
    }
    public static boolean isTeacher(){
        return WorkApplication.getmSpUtil().getRole("teacher");
    }
    public static boolean isStudent(){
        return WorkApplication.getmSpUtil().getRole("student");
    }
    public static boolean isKehu(){
        return WorkApplication.getmSpUtil().getRole("kehu");
    }
    public static boolean isLearners(){
        return WorkApplication.getmSpUtil().getRole("learners");
    }

}
