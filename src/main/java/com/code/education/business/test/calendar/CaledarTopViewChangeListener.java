/*
 * Single-method hook that receives the CalendarTopView after its layout changes.
 */
package com.code.education.business.test.calendar;

/**
 * 日历布局改变，回调监听类
 */
public interface CaledarTopViewChangeListener {
    void onLayoutChange(CalendarTopView topView);
}
