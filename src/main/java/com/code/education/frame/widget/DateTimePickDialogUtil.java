package com.code.education.frame.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog to pick a date, and a time of day if asked, starting from the given text
 * ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; now when it can't be read). OK hands the listener
 * "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the time.
 */
public class DateTimePickDialogUtil {

    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();
    private DateTimePickListener listener;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        Date date = parse(initDateTime);
        if (date != null) {
            calendar.setTime(date);
        }
    }

    static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public void setListener(DateTimePickListener listener) {
        this.listener = listener;
    }

    public AlertDialog dateTimePicKDialog(boolean showDate, final boolean showTime) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
        layout.addView(datePicker);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        // The calendar and the clock together are taller than a phone's screen: they scroll.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(scroll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute());
                        String pattern = showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
                        if (listener != null) {
                            listener.pickOk(new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime()));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        if (showTime) {
            // Only a shown time picker joins the view, and only once the dialog has taken its buttons: the picker's own button panel would take them.
            layout.addView(timePicker);
        }
        return dialog;
    }
}
