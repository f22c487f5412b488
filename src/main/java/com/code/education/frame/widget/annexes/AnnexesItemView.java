/*
 * Makes a FrameLayout square: it takes its own size from the measure specs, then measures its
 * children with its width as an exact size in both directions.
 */
package com.code.education.frame.widget.annexes;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AnnexesItemView extends FrameLayout {


    public AnnexesItemView(Context context) {
        super(context);
    }

    public AnnexesItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnexesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // A 300-pixel-wide cell gives an exact 300x300 spec, so the final height also becomes the
        // width.
        int childMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(childMeasureSpec, childMeasureSpec);
    }
}
