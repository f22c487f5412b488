/*
 * A bottom dialog with a text field and a send button. A tap trims the text and ignores it if
 * nothing is left; otherwise it passes the text to the listener, empties the field and dismisses.
 * The window is full width at the bottom, with the soft keyboard asked to show when it opens.
 */
package com.code.education.business.test.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.code.education.R;

/**
 * A comment input at the bottom of the screen: the text typed is handed to the listener on
 * "发送", then the input is cleared and the dialog closes. Empty text isn't sent.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    private final EditText input;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        input = (EditText) findViewById(R.id.et_input_message);
        Button send = (Button) findViewById(R.id.confrim_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message of only spaces counts as empty and is not sent.
                String msg = input.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg);
                }
                // The field is cleared even without a listener, so the same dialog shows empty
                // next time.
                input.setText("");
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }
}
