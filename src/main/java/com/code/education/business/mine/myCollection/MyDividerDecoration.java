/*
 * Adds a 2-pixel gap below every RecyclerView item, leaving a thin strip of background between
 * items that serves as a divider.
 */
package com.code.education.business.mine.myCollection;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyDividerDecoration extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //修改边距
        outRect.set(0, 0, 0, 2);
    }
}
