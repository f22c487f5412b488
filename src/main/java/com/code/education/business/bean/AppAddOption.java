/*
 * Serializable pair of a row position and its option text; the position is set only by the
 * constructor, while the text can be read or replaced afterward through its accessors.
 */
package com.code.education.business.bean;

import java.io.Serializable;

/**
 * One option row of a vote or questionnaire being written.
 */
public class AppAddOption implements Serializable {

    private int index;
    private String option_content;

    public AppAddOption(int index, String option_content) {
        this.index = index;
        this.option_content = option_content;
    }

    public String getOption_content() {
        return option_content;
    }

    public void setOption_content(String option_content) {
        this.option_content = option_content;
    }
}
