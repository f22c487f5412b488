package com.code.education.business.test.calendar;

/**
 * A calendar view whose layout changes are reported to a CaledarTopViewChangeListener
 * (CalendarDateView).
 */
public interface CalendarTopView {
}
