/*
 * Captures a sign-in's title, time, start flag, type and password through the constructor only;
 * the class declares no getters or setters for these fields.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A sign-in being started; type is "click" or "draw".
 */
public class SignInInfo implements Serializable {

    private String title;
    private Date time;
    private boolean start;
    private String type;
    private String password;

    public SignInInfo(String title, Date time, boolean start, String type, String password) {
        this.title = title;
        this.time = time;
        this.start = start;
        this.type = type;
        this.password = password;
    }
}
