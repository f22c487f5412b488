package com.code.education.business.center.fragment.teacher.calendar.bar.enumeration;

/**
 * How days are selected: one day at a time; paging to another month or week selects a day of it.
 */
public enum SelectedModel {
    SINGLE_SELECTED
}
