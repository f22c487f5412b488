/*
 * Builds the view for one calendar day cell from its CalendarBean.
 */
package com.code.education.business.test.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    View getView(Context context,View convertView, ViewGroup parent, CalendarBean bean);
}
