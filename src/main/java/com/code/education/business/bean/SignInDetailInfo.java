/*
 * Holds one student line of a sign-in result. All four strings are set in the constructor; only
 * state can be replaced afterwards, through setState, while name, number and img stay fixed.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * A student of a sign-in result list.
 */
public class SignInDetailInfo implements Serializable {

    private String name;
    private String number;
    private String img;
    private String state;

    public SignInDetailInfo(String name, String number, String img, String state) {
        this.name = name;
        this.number = number;
        this.img = img;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImg() {
        return img;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
