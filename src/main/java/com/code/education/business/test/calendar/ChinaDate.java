package com.code.education.business.test.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar month and day of a date, as the calendar shows them (e.g. "闰四月", "初八").
 */
public class ChinaDate {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * {lunar month, lunar day} of the given day (month 1-based).
     */
    public static String[] getChinaDate(int year, int month, int day) {
        Calendar gregorian = Calendar.getInstance();
        gregorian.clear();
        gregorian.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(gregorian.getTime());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return new String[]{(leap ? "闰" : "") + MONTHS[lunarMonth] + "月", dayName(lunarDay)};
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + UNITS[day % 10];
    }
}
