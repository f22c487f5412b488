package com.code.education.business.center.fragment.teacher.calendar.bar.listener;

import com.code.education.business.center.fragment.teacher.calendar.bar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

/**
 * The calendar moved to another page or day: the year and month shown and the selected day.
 */
public interface OnCalendarChangedListener {
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate);
}
