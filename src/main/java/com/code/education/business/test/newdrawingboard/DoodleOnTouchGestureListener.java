package com.code.education.business.test.newdrawingboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * Turns the board's gestures into drawing: a press starts a stroke and a drag extends it (the
 * board ends it when the finger lifts). In edit mode a tap selects the item under it instead.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    private DoodleView mDoodle;
    private ISelectionListener mSelectionListener;
    private IDoodleSelectableItem mSelectedItem;
    private boolean mSupportScaleItem = true;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        this.mDoodle = doodle;
        this.mSelectionListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!mDoodle.isEditMode()) {
            mDoodle.startStroke(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mDoodle.isEditMode()) {
            mDoodle.moveStroke(e2.getX(), e2.getY());
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDoodle.isEditMode()) {
            IDoodleSelectableItem item = mDoodle.findItem(e.getX(), e.getY());
            setSelectedItem(item);
            if (item == null && mSelectionListener != null) {
                mSelectionListener.onCreateSelectableItem(mDoodle, e.getX(), e.getY());
            }
        }
        return true;
    }

    public void setSupportScaleItem(boolean enable) {
        mSupportScaleItem = enable;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * The new item is in place before the old one is reported deselected, so a listener can tell
     * a switch from a plain deselect.
     */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        mSelectedItem = item;
        if (mSelectionListener != null) {
            if (old != null && old != item) {
                mSelectionListener.onSelectedItem(mDoodle, old, false);
            }
            if (item != null && item != old) {
                mSelectionListener.onSelectedItem(mDoodle, item, true);
            }
        }
        mDoodle.invalidate();
    }

    /**
     * Shows the whole picture again.
     */
    public void center() {
        mDoodle.invalidate();
    }

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }
}
