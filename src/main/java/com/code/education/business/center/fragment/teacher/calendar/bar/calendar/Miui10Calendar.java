package com.code.education.business.center.fragment.teacher.calendar.bar.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The calendar that the class and lesson screens show: a month, or one week when its state is
 * WEEK.
 */
public class Miui10Calendar extends BaseCalendar {

    public Miui10Calendar(Context context) {
        this(context, null);
    }

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
