package com.code.education.frame.widget;

/**
 * The date (and time) picked in DateTimePickDialogUtil, as text.
 */
public interface DateTimePickListener {
    void pickOk(String dateTime);
}
