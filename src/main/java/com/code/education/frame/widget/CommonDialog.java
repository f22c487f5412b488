/*
 * A centered dialog with a title, a message and two buttons, built through createInstance. Callers
 * fill it with setTitle and setMessage and may replace either button's listener.
 */
package com.code.education.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.code.education.R;

/**
 * A question to the user with a cancel and an OK button. Each button closes the dialog unless
 * the caller sets its own listener.
 */
public class CommonDialog extends Dialog {

    private TextView title;
    private TextView message;
    private Button cancel;
    private Button ok;

    private CommonDialog(Context context) {
        super(context, R.style.dialog_center);
        setContentView(R.layout.common_dialog);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);
        cancel = (Button) findViewById(R.id.dialog_cancel);
        ok = (Button) findViewById(R.id.dialog_ok);
        // One shared listener dismisses the dialog from either button until setPositiveButton or
        // setCancelButton replaces it. A replacing listener must dismiss the dialog itself if it
        // should close.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancel.setOnClickListener(close);
        ok.setOnClickListener(close);
    }

    public static CommonDialog createInstance(Context context) {
        return new CommonDialog(context);
    }

    /**
     * A null button text keeps the default ("取消", "确定").
     */
    public void setTitle(String titleText, String cancelText, String okText) {
        // The title is always set, so a null titleText shows an empty title, unlike the button
        // texts.
        title.setText(titleText);
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        if (okText != null) {
            ok.setText(okText);
        }
    }

    public void setMessage(String messageText) {
        message.setText(messageText);
    }

    /**
     * Replaces the closing listener rather than adding to it, since a view keeps only one click
     * listener.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }

    public void setCancelButton(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
