/*
 * Converts between Date objects, millisecond timestamps and strings in a few fixed patterns. It
 * also shows date and time pickers that write the chosen value into a TextView, and counts minutes
 * between two clock readings. The full date-time and date-only patterns are held as lazily created
 * SimpleDateFormat fields on a private singleton, shared through public getters. The other methods
 * build a new formatter on each call. A null input gives null, or false for isToday. A parse or
 * pattern failure prints its stack trace and also gives null, so callers check the result instead
 * of catching.
 */
package com.code.education.frame.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    /**
     * Only getInstance creates the single instance that holds the two shared formats.
     */
    private DateUtils() {
        // 仅供内部单例使用
    }

    private static DateUtils singleInstance;

    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateTimeFormatNoHMS;

    /**
     * Created on the first call and returned on every later one. toDate, isToday and
     * format(String, String) all parse with this one object and pattern.
     */
    public static SimpleDateFormat getDateTimeFormat() {
        if (getInstance().dateTimeFormat == null) {
            getInstance().dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return getInstance().dateTimeFormat;
    }

    /**
     * Created once and reused in the same way. toDateNoSec and isToday use it.
     */
    public static SimpleDateFormat getDateTimeFormatNoHMS() {
        if (getInstance().dateTimeFormatNoHMS == null) {
            getInstance().dateTimeFormatNoHMS = new SimpleDateFormat("yyyy-MM-dd");
        }
        return getInstance().dateTimeFormatNoHMS;
    }

    public static synchronized DateUtils getInstance() {
        if (singleInstance == null) {
            singleInstance = new DateUtils();
        }
        return singleInstance;
    }

    /***
     * 描述：format所有类型时间为相应格式.
     *
     */
    public static String format(Date time, String format) {
        if (time == null)
            return null;
        try {
            // An invalid pattern makes the constructor throw IllegalArgumentException. The
            // exception is caught and null is returned.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 格式化日期为yyyy-MM-dd HH:mm
     *
     * @param time
     * @return 例如 2016-03-23 13:23
     */
    public static String formatMinute(Date time) {
        if (time == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatday(Date time) {
        if (time == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatTimes(Date time) {
        if (time == null) {
            return null;
        }
        try {
            // Same pattern as getDateTimeFormat, but a fresh formatter is built on every call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String format(String takeTime, String string) {
        if (takeTime == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(string);
            // The input must match yyyy-MM-dd HH:mm:ss. It is reprinted in the caller's pattern,
            // so "HH:mm" keeps only the time. A date-only input fails to parse and returns null.
            return sdf.format(getDateTimeFormat().parse(takeTime));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date toDateNoSec(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            // DateFormat.parse does not need to consume the whole text. A full date-time string
            // therefore also parses here, giving midnight of that day.
            return getDateTimeFormatNoHMS().parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date toDate(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            // The time part is required. A date-only string throws ParseException, which returns
            // null.
            return getDateTimeFormat().parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isToday(String dateStr) {
        if (dateStr == null) {
            return false;
        }
        Date date = toDate(dateStr);
        Date now = new Date();
        // Both dates are printed as yyyy-MM-dd in the default time zone, so any two times on the
        // same local day match whatever their hours. An unparsable string gives false.
        return date != null && getDateTimeFormatNoHMS().format(now).equals(getDateTimeFormatNoHMS().format(date));
    }

    /**
     * 字符串转化为时间对象
     *
     * @param takeTime 字符串
     * @return
     */
    public static Date minuteToDate(String takeTime) {
        if (takeTime == null) {
            return null;
        }
        Date date = null;
        //这里传过来的时间格式就是你转化的格式
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Any parse failure leaves date as null, and null is returned.
            date = myFmt.parse(takeTime);
        } catch (Exception e) {
            // 解析出错
            e.printStackTrace();
        }
        return date;
    }

    /**
     * long类型获取当前时间
     *
     * @return
     */
    public static long getLongTime() {
        // 获取系统当前时间戳
        Date date = new Date();
        // The same millisecond count as System.currentTimeMillis().
        return date.getTime();
    }

    /**
     * @param longDate
     * @return Date
     */
    public static Date longToDate(long longDate) {
        // 毫秒时间戳转成date
        Date date = new Date(longDate);
        // Inverse of getLongTime: longToDate(getLongTime()) gives the current moment.
        return date;
    }

    /**
     * 设置日期
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(activity, themeResId,
                // 绑定监听器
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker month is 0-based, so 1 is added; picker month 0 is shown as
                        // 1月. Calendar.MONTH is also 0-based, so it is passed to the dialog
                        // unchanged.
                        tv.setText("您选择了：" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                    }
                }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 设置时间
     */
    public static void showTimePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个TimePickerDialog对话框实例，并将它显示出来
        new TimePickerDialog(activity, themeResId,
                // 绑定监听器
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The true argument puts the dialog in 24-hour mode. Minutes are not
                        // zero-padded, so 9:05 is shown as "9时5分".
                        tv.setText("您选择了：" + hourOfDay + "时" + minute + "分");
                    }
                }
                // 设置初始时间
                , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * Returns the first day of the current month in the default time zone, as yyyy-MM-dd.
     */
    public static String getMonthFirstDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();//获取当前日期
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        return formatter.format(c.getTime());
    }

    /**
     * Minutes used between two clock readings (hour, minute, second) of the same zone. A second
     * reading behind the first counts as the next day. Some seconds but no whole minute count as
     * one minute, and more than 30 leftover seconds on top of a minute round up by one.
     */
    public static int usedMinutes(String hour1, String minute1, String second1, String hour2, String minute2, String second2) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric part. For
        // example, 10:00:00 to 10:02:45 gives 165 s, which is 2 minutes and 45 seconds, and the
        // result is 3.
        int totalSecond = 3600 * (Integer.valueOf(hour2) - Integer.valueOf(hour1))
                + 60 * (Integer.valueOf(minute2) - Integer.valueOf(minute1))
                + Integer.valueOf(second2) - Integer.valueOf(second1);
        // From 23:59:30 to 00:00:10 the raw sum is -86360. Adding 86400 gives 40 s, which returns
        // 1.
        if (totalSecond < 0) {
            totalSecond += 24 * 3600;
        }
        int minutes = totalSecond / 60;
        int seconds = totalSecond % 60;
        // Exactly 30 leftover seconds do not round up, so 2 min 30 s returns 2. Identical readings
        // return 0.
        if (seconds > 0 && minutes == 0) {
            return 1;
        } else if (seconds > 30 && minutes > 0) {
            return minutes + 1;
        }
        return minutes;
    }
}
