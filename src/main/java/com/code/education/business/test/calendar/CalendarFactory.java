/*
 * Builds and caches the 42 cells, six weeks of seven days, shown for one month. These are padding
 * days from the previous month, the month's own days, and padding days from the next month.
 * geCalendarBean turns any year, month and day, including out-of-range days, into a normalized
 * CalendarBean with weekday and Chinese-calendar labels.
 */
package com.code.education.business.test.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 产生42天的 CalendarBean
 */
public class CalendarFactory {

    /**
     * Keyed by year and month joined as text. Every hit returns the same list object, so changes
     * made by one caller are seen by later callers.
     */
    private static HashMap<String, List<CalendarBean>> cache = new HashMap<String, List<CalendarBean>>();

    /**
     * 生产42天的选项卡
     */
    public static List<CalendarBean> getMonthOfDayList(int year, int moth) {
        String key = year + "" + moth;
        if (cache.containsKey(key)) {
            List<CalendarBean> list2 = cache.get(key);
            if (list2 != null) {
                return list2;
            } else {
                cache.remove(key);
            }
        }
        List<CalendarBean> list = new ArrayList<CalendarBean>();
        cache.put(key, list);
        // 这个要显示月份的第一天 是星期几
        int dayOfWeek = CalendarUtil.getDayOfWeek(year, moth, 1);
        // 这个月的天数
        int dayOfMaonth = CalendarUtil.getDayOfMaonth(year, moth);
        // Number of leading padding cells: a month whose first day has weekday value 3 gets 2
        // cells, for days -1 and 0.
        int mm = dayOfWeek - 1;//补充上个月多余的
        for (int i = mm; i > 0; i--) {
            // Day values of 0 and below are passed on as they are, and Calendar rolls them back
            // into the previous month, so day 0 becomes its last day.
            int day = 1 - i;
            CalendarBean geCalendarBean = geCalendarBean(year, moth, day);
            geCalendarBean.mothFlag = -1;
            list.add(geCalendarBean);
        }
        // 这个月的
        for (int i = 0; i < dayOfMaonth; i++) {
            int day = i + 1;
            CalendarBean geCalendarBean = geCalendarBean(year, moth, day);
            list.add(geCalendarBean);
        }
        // 下个月的 补充
        for (int i = 0; i < 42 - mm - dayOfMaonth; i++) {
            int day = dayOfMaonth + i + 1;
            CalendarBean geCalendarBean = geCalendarBean(year, moth, day);
            geCalendarBean.mothFlag = 1;
            list.add(geCalendarBean);
        }
        return list;
    }

    public static void main(String[] args) {
    }

    /**
     * 产生 CalendarBean y,m,d
     */
    public static CalendarBean geCalendarBean(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. The lenient default moves overflowing or
        // underflowing days into the adjacent months, and the fields read back are the normalized
        // values.
        calendar.set(year, month - 1, day);
        int dyear = calendar.get(Calendar.YEAR);
        int dmonth = calendar.get(Calendar.MONTH) + 1;
        int dday = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarBean calendarBean = new CalendarBean(dyear, dmonth, dday);
        calendarBean.week = CalendarUtil.getDayOfWeek(dyear, dmonth, dday);
        // Index 0 holds the Chinese month label and index 1 the Chinese day label.
        String[] chinaDate = ChinaDate.getChinaDate(dyear, dmonth, dday);
        calendarBean.chinaMonth = chinaDate[0];
        calendarBean.chinaDay = chinaDate[1];
        return calendarBean;
    }
}
