package com.code.education.frame.utils;

import android.app.Activity;
import android.widget.TextView;

import com.code.education.frame.widget.DateTimePickDialogUtil;
import com.code.education.frame.widget.DateTimePickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Start and end times of a publication ("yyyy-MM-dd HH:mm").
 */
public class TimeChoseUtil {

    /**
     * Picks a date and time starting from initTime and shows it in timeView; a given endView then
     * shows the picked time plus one hour.
     */
    public static void showDatePickerDialog(Activity activity, String initTime, final TextView timeView, final TextView endView) {
        DateTimePickDialogUtil picker = new DateTimePickDialogUtil(activity, initTime);
        picker.setListener(new DateTimePickListener() {
            @Override
            public void pickOk(String dateTime) {
                timeView.setText(dateTime);
                if (endView != null) {
                    inputTimeEndStr(dateTime, endView);
                }
            }
        });
        picker.dateTimePicKDialog(true, true);
    }

    /**
     * Shows start plus one hour in endView (23:30 gives 00:30 of the next day); text that isn't
     * "yyyy-MM-dd HH:mm" leaves endView as it is.
     */
    public static void inputTimeEndStr(String start, TextView endView) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date date = format.parse(start);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            endView.setText(format.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
