/*
 * Shows a bitmap through an image matrix. fit scales it to fit the visible area and centres it,
 * pinch gestures scale it around the fingers between that fit scale and four times it, and
 * one-finger moves translate it. After each scale or drag, keepInView corrects the translation so
 * the picture stays centred or edge to edge. A new bitmap, size or screen dimension calls fit
 * again, which drops the current zoom and position.
 */
package com.code.education.business.mine.mySetting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that fits the screen and can be zoomed with two fingers (1x to 4x) and dragged with
 * one. The screen size comes from the activity that shows it.
 */
public class DragImageView extends ImageView {
    private Activity mActivity;
    /**
     * Screen size set by the caller; 0 means unset, and the view's own size is used instead.
     */
    private int screen_W, screen_H;
    private Matrix mMatrix = new Matrix();
    /**
     * Scale at which the whole picture fits: the zoom floor, with four times it as the ceiling.
     */
    private float mBaseScale = 1f;
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the ImageView draw with the matrix given to setImageMatrix instead of its
        // own fitting.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // E.g. base 0.5, current 1.8 and factor 1.2 asks for 2.16, capped at 2.0; the
                // matrix is then scaled by 2.0 / 1.8 around the focus point.
                float target = Math.max(mBaseScale, Math.min(mBaseScale * 4, scale * factor));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
        fit();
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private int areaWidth() {
        // Takes the smaller of screen and view width, with the view width counted as at least 1;
        // with no screen width set, the view width alone is used, which is 0 before layout and
        // makes fit wait.
        return screen_W > 0 ? Math.min(screen_W, Math.max(getWidth(), 1)) : getWidth();
    }

    private int areaHeight() {
        return screen_H > 0 ? Math.min(screen_H, Math.max(getHeight(), 1)) : getHeight();
    }

    /**
     * Shows the whole picture, centred.
     */
    private void fit() {
        if (getDrawable() == null || areaWidth() <= 0 || areaHeight() <= 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // E.g. a 2000 by 1000 picture in a 1000 by 1500 area gives min(0.5, 1.5) = 0.5, drawn 1000
        // by 500 and shifted down 500 to centre it.
        mBaseScale = Math.min(areaWidth() / dw, areaHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((areaWidth() - dw * mBaseScale) / 2, (areaHeight() - dh * mBaseScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Reading only the x scale is enough, because the matrix only ever gets uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, and keeps the view
     * covered on an axis where it is larger.
     */
    private void keepInView() {
        if (getDrawable() == null) {
            return;
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        int w = areaWidth(), h = areaHeight();
        if (rect.width() <= w) {
            // E.g. a 600 wide picture at left 50 in a 1000 wide area moves by 200 - 50 = 150.
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped while a pinch runs, but the last point is still updated
                // below so the picture doesn't jump when the pinch ends.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepInView();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag continues from the other one: if index 0 lifts,
                // index 1 is used, otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
