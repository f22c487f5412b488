/*
 * Stand-in for the Doodle library's ColorPickerDialog (cn.hzw.doodle.dialog), which no
 * registry serves: a dialog, built in code, with a row of colours and a size bar.
 */
package cn.hzw.doodle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.hzw.doodle.core.IDoodle;

/**
 * show builds the dialog from code. A tapped swatch only remembers its colour. OK reports it
 * through the int variant of colorChanged, never the Drawable one, with a size of at least 1. The
 * colour starts red unless the current drawable is a ColorDrawable. The size bar starts at the
 * parent's size only if the parent is an IDoodle, otherwise 1.
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorChangedListener {
        void colorChanged(int color, int size);

        void colorChanged(Drawable color, int size);
    }

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xffff9800, Color.YELLOW,
            0xff4caf50, Color.BLUE, 0xff9c27b0};

    private final OnColorChangedListener listener;
    private int chosenColor;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int themeResId) {
        super(context, themeResId);
        this.listener = listener;
    }

    /** Shows the picker for the current colour (drawable) and a size from 1 to maxSize. */
    public void show(View parent, Drawable current, int maxSize) {
        Context context = getContext();
        chosenColor = current instanceof ColorDrawable ? ((ColorDrawable) current).getColor() : Color.RED;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenColor = color;
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(40), 1);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(swatch, lp);
        }
        root.addView(row);
        final SeekBar size = new SeekBar(context);
        size.setMax(Math.max(1, maxSize));
        size.setProgress(parent instanceof IDoodle ? (int) ((IDoodle) parent).getSize() : 1);
        root.addView(size);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.colorChanged(chosenColor, Math.max(1, size.getProgress()));
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        show();
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
