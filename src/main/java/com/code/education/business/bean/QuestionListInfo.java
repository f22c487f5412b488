/*
 * Describes one question entry with a title, state, content, a boolean flag and a type, plus two
 * lists of QuestionStudentItemInfo entries kept in list_done and list_not. Five constructors fill
 * different subsets of these. Fields that a constructor does not set keep their defaults, so type
 * stays 0, is stays false and both lists stay null.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListInfo implements Serializable {
    /**
     * Values for the type field. Only the three-argument constructor and setType set it, so any
     * other constructor leaves it at 0, which matches none of these.
     */
    public static final int TYPE_NORMAL_QUESTION = 1;
    public static final int TYPE_SHAKE_QUESTION = 2;
    public static final int TYPE_RUSH_ANSWER = 3;


    private String title;
    private String state;
    private int type;
    private String content;
    private boolean is;

    private List<QuestionStudentItemInfo> list_done;
    private List<QuestionStudentItemInfo> list_not;

    /**
     * Leaves type at 0 and both lists null; set them through setType and the list setters if they
     * are needed.
     */
    public QuestionListInfo(String title, String state, String content, boolean is) {
        this.title = title;
        this.state = state;
        this.content = content;
        this.is = is;
    }

    public QuestionListInfo(String title, String state, String content, boolean is, List<QuestionStudentItemInfo> list_done, List<QuestionStudentItemInfo> list_not) {
        this.title = title;
        this.state = state;
        this.content = content;
        this.is = is;
        this.list_done = list_done;
        this.list_not = list_not;
    }

    public QuestionListInfo(String title, String state) {
        this.title = title;
        this.state = state;
    }

    public QuestionListInfo(String title, String state, int type){
        this.title = title;
        this.state = state;
        this.type = type;
    }

    public QuestionListInfo(){

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Named isIs because the field is a primitive boolean called is, so bean tools expose it as
     * the property is.
     */
    public boolean isIs() {
        return is;
    }

    public void setIs(boolean is) {
        this.is = is;
    }

    public List<QuestionStudentItemInfo> getList_done() {
        return list_done;
    }

    public void setList_done(List<QuestionStudentItemInfo> list_done) {
        this.list_done = list_done;
    }

    public List<QuestionStudentItemInfo> getList_not() {
        return list_not;
    }

    public void setList_not(List<QuestionStudentItemInfo> list_not) {
        this.list_not = list_not;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
