/*
 * Builds its children in code: one square swatch per entry of COLORS, then a cancel label, in a
 * single white row. Each swatch's listener keeps its own index; a tap stores that index as the pen
 * position and then calls the callback's change method. Cancel calls the cancel method and leaves
 * the position alone. With no callback set, taps just store the position. getPenPosition returns
 * an index into COLORS, the form PathView.setPaintColor takes.
 */
package com.code.education.business.test.drawingboard.utilityclass;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The drawing board's pen colour picker: one swatch per colour of COLORS and a cancel button.
 * Tapping a swatch makes it the pen position and reports the change.
 */
public class PenStrockAndColorSelect extends LinearLayout {
    /** Pen colours by position; position 6 is the default black pen. */
    public static final int[] COLORS = {Color.RED, 0xffff9800, Color.YELLOW, 0xff4caf50, Color.BLUE, 0xff9c27b0, Color.BLACK};
    private int CURRENT_TYPE;
    /**
     * Starts at 6, the last entry of COLORS, and stays there until a swatch is tapped.
     */
    private int penPosition = 6;
    private ColorSelectorCallback callback;

    public PenStrockAndColorSelect(Context context) {
        this(context, null);
    }

    public PenStrockAndColorSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Swatches are 32 dp square with a margin of one eighth of that: on density 3, that is 96
        // px swatches with 12 px margins.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = size / 8;
        for (int i = 0; i < COLORS.length; i++) {
            // A final copy per pass, so each listener keeps its own index.
            final int position = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(COLORS[i]);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the callback runs, so a callback reading getPenPosition sees
                    // the new value.
                    penPosition = position;
                    if (callback != null) {
                        callback.onColorSelectChange(PenStrockAndColorSelect.this);
                    }
                }
            });
            addView(swatch, lp);
        }
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.DKGRAY);
        cancel.setTextSize(16);
        // Horizontal padding is twice the margin, so the label sits wider than it is tall.
        cancel.setPadding(margin * 2, margin, margin * 2, margin);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onColorSelectCancel(PenStrockAndColorSelect.this);
                }
            }
        });
        addView(cancel);
    }

    public void setCURRENT_TYPE(int type) {
        CURRENT_TYPE = type;
    }

    public void setCallback(ColorSelectorCallback callback) {
        this.callback = callback;
    }

    public int getPenPosition() {
        return penPosition;
    }

    public interface ColorSelectorCallback {
        void onColorSelectCancel(PenStrockAndColorSelect v);

        void onColorSelectChange(PenStrockAndColorSelect v);
    }
}
