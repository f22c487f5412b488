/*
 * Stand-in for the Doodle library's DialogController (cn.hzw.doodle.dialog), which no
 * registry serves: plain confirmation dialogs built with AlertDialog.
 */
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogController {
    /** A dialog with OK and Cancel; either listener may be null. */
    public static Dialog showEnterCancelDialog(Activity activity, String title, String msg,
                                               View.OnClickListener enterClick, View.OnClickListener cancelClick) {
        return showMsgDialog(activity, title, msg, activity.getString(android.R.string.cancel),
                activity.getString(android.R.string.ok), enterClick, cancelClick);
    }

    /** A dialog whose positive button runs enterClick and negative button runs cancelClick. */
    public static Dialog showMsgDialog(Activity activity, String title, String msg, String cancelText, String enterText,
                                       final View.OnClickListener enterClick, final View.OnClickListener cancelClick) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, enterText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (enterClick != null) {
                    enterClick.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (cancelClick != null) {
                    cancelClick.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
