package com.code.education.business.center.fragment.teacher.calendar.bar.enumeration;

/**
 * A calendar shows a whole month (six weeks) or the week of the selected day.
 */
public enum CalendarState {
    MONTH, WEEK
}
