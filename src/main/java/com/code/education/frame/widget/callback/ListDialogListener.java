package com.code.education.frame.widget.callback;

/**
 * A row of ListDialogUtil's list was tapped.
 */
public interface ListDialogListener {
    void click(int position);
}
