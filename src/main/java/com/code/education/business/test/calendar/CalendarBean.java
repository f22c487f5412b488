/*
 * Serializable value for one day cell of a calendar grid. It holds the normalized year, month and
 * day, the weekday, which month of the grid the cell belongs to, and its Chinese-calendar month
 * and day labels.
 */
package com.code.education.business.test.calendar;

import java.io.Serializable;

public class CalendarBean implements Serializable{
    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
    public int year;
    public int moth;
    public int day;
    public int week;
    /**
     * Set by CalendarFactory to -1 for days padded from the previous month and to 1 for days from
     * the next month; it stays 0 for the displayed month's own days.
     */
    public int mothFlag;//-1 上个月多余补充
    public String chinaDay;
    public String chinaMonth;

    @Override
    public String toString() {
        // Yields the Chinese month name, a tab and the year; for example, month 3 gives 三月
        // followed by a tab and the year.
        return getDisplayMonth(moth)+"\t"+year;
    }

    /**
     * 获取中文月份显示（按本对象的月份）
     */
    public String getDisplayMonth(int moth) {
        String month = "";
        switch (this.moth) {
            case 1:
                month = "一月";
                break;
            case 2:
                month = "二月";
                break;
            case 3:
                month = "三月";
                break;
            case 4:
                month = "四月";
                break;
            case 5:
                month = "五月";
                break;
            case 6:
                month = "六月";
                break;
            case 7:
                month = "七月";
                break;
            case 8:
                month = "八月";
                break;
            case 9:
                month = "九月";
                break;
            case 10:
                month = "十月";
                break;
            case 11:
                month = "十一月";
                break;
            case 12:
                month = "十二月";
                break;
            // Months outside 1 to 12 fall through to here and return an empty string.
            default:
                break;
        }
        return month;
    }

}
