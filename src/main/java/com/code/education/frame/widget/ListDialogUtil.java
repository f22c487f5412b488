/*
 * Keeps at most one list dialog in a static field: each showMsgDialog first dismisses the previous
 * dialog. The field is cleared by dismissDialog or when the dialog closes itself. A row tap only
 * reports the position, so closing after a choice is up to the listener.
 */
package com.code.education.frame.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.widget.callback.ListDialogListener;

import java.util.List;

/**
 * A dialog that lists texts to choose one from; the listener gets the tapped row and closes the
 * dialog with dismissDialog.
 */
public class ListDialogUtil {

    /**
     * Shared by all callers; only the dialog shown most recently is kept here.
     */
    private static Dialog dialog;

    /**
     * title may be empty (no title shown); cancelable lets a tap outside or Back close it.
     */
    public static void showMsgDialog(String title, List<String> items, Activity activity,
                                     final ListDialogListener listener, boolean cancelable) {
        // Closes any dialog still open from an earlier call, so dialogs don't stack.
        dismissDialog();
        dialog = new Dialog(activity, R.style.dialog_center);
        dialog.setContentView(R.layout.list_dialog);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        if (title == null || title.length() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.click(position);
            }
        });
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check stops a late dismiss of an older dialog from clearing the
                // field after it already holds a newer one.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog isn't showing, so a hidden dialog is dropped as well.
            dialog = null;
        }
    }
}
