/*
 * Holds one bitmap and a list of items whose points are in bitmap coordinates. updateMatrix builds
 * the bitmap-to-view matrix and its inverse; it runs again whenever the size or rotation changes.
 * Touches are mapped back through the inverse before they reach an item. onDraw applies the
 * matrix, then paints the bitmap and then each item in list order. save replays the same drawing
 * onto a bitmap-sized canvas and hands the result to the listener. The listener's onReady fires
 * once, posted after the first non-zero size.
 */
package com.code.education.business.test.newdrawingboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

/**
 * The doodle board: a picture fitted into the view (turned by the rotation), with the strokes and
 * shapes drawn over it in picture coordinates. The eraser paints the picture back. Touches go to
 * the touch detector, whose gesture listener starts and extends strokes; lifting the finger ends
 * the stroke.
 */
public class DoodleView extends View implements IDoodle {
    private Bitmap mBitmap;
    private IDoodleListener mListener;
    /**
     * Receives every touch first; when null, touches only end the current stroke.
     */
    private IDoodleTouchDetector mDefaultTouchDetector;
    /**
     * A width in picture pixels, drawn under the fit scale: with density 3, mSize is 6, and a 2000
     * px wide picture fitted into a 1000 px view shows it 3 px wide.
     */
    private float mSize;
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private IDoodleColor mColor = new DoodleColor(Color.RED);
    private float mZoomerScale;
    private boolean mZoomerEnabled;
    private boolean mIsDrawableOutside;
    private float mMinScale = 0.25f, mMaxScale = 5f;
    private boolean mShowOriginal;
    private int mRotation;
    private boolean mEditMode;
    /**
     * Makes onReady fire at most once, however often the size later changes.
     */
    private boolean mReady;
    /**
     * Items in draw order; the last is topmost, is found first by findItem and is the one undo
     * removes.
     */
    private List<IDoodleItem> mItems = new ArrayList<>();
    /**
     * The stroke being drawn. Set by startStroke and cleared on lift, cancel, undo and clear;
     * moveStroke does nothing while it is null.
     */
    private Item mCurrent;
    private Matrix mMatrix = new Matrix();
    private Matrix mInverse = new Matrix();
    /**
     * Keeps the last fit scale computed while laid out; it is 1 before the first layout.
     */
    private float mFitScale = 1;
    private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener, IDoodleTouchDetector defaultTouchDetector) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mDefaultTouchDetector = defaultTouchDetector;
        mSize = 2 * getResources().getDisplayMetrics().density;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        mDefaultTouchDetector = touchDetector;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        invalidate();
    }

    public void enableZoomer(boolean enable) {
        mZoomerEnabled = enable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt first, so the fit already matches the new size when onReady runs.
        updateMatrix();
        if (!mReady && w > 0 && h > 0) {
            mReady = true;
            // Posted, so the listener runs later on the UI thread rather than inside
            // onSizeChanged.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onReady(DoodleView.this);
                }
            });
        }
    }

    /**
     * Picture to view: centred, turned by the rotation and scaled to fit.
     */
    private void updateMatrix() {
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Any odd multiple of 90 swaps the sides used for the fit: a 400x300 picture at 90 degrees
        // in a 600x800 view gives w 300, h 400 and a scale of min(2, 2) = 2.
        boolean turned = mRotation % 180 != 0;
        float w = turned ? bh : bw, h = turned ? bw : bh;
        // Without a size, dividing would give a zero scale and a matrix with no inverse, so the
        // old scale is kept.
        if (getWidth() > 0 && getHeight() > 0) {
            mFitScale = Math.min(getWidth() / w, getHeight() / h);
        }
        mMatrix.reset();
        // Applied in order: centre the picture on the origin, rotate about that centre, scale,
        // then move to the view centre. For 400x300 at 0 degrees in an 800x600 view, the corner
        // (0,0) goes to (-200,-150), then (-400,-300), then (0,0).
        mMatrix.postTranslate(-bw / 2f, -bh / 2f);
        mMatrix.postRotate(mRotation);
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // The inverse is refreshed with every rebuild, since every touch is mapped through it.
        mMatrix.invert(mInverse);
        invalidate();
    }

    private float[] toPicture(float x, float y) {
        float[] point = {x, y};
        // With the example above, a touch at (400,300) maps to the picture point (200,150).
        mInverse.mapPoints(point);
        return point;
    }

    void startStroke(float x, float y) {
        float[] p = toPicture(x, y);
        // The colour is copied, and the pen, shape and size are taken now, so later changes to the
        // board only affect new strokes.
        mCurrent = new Item(mPen, mShape, mColor.copy(), mSize, p[0], p[1]);
        // Added at stroke start, so the item is drawn and can be undone while still in progress.
        mItems.add(mCurrent);
        invalidate();
    }

    void moveStroke(float x, float y) {
        if (mCurrent != null) {
            float[] p = toPicture(x, y);
            mCurrent.moveTo(p[0], p[1]);
            invalidate();
        }
    }

    /**
     * The last selectable item whose bounds hold the point, or null.
     */
    IDoodleSelectableItem findItem(float x, float y) {
        // Compares in picture space and searches from the top down, so the topmost hit wins.
        // Bounds grow by the stroke size on each side, which makes thin strokes easier to hit, and
        // eraser items are never returned.
        float[] p = toPicture(x, y);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Item item = (Item) mItems.get(i);
            RectF bounds = new RectF();
            item.path().computeBounds(bounds, true);
            bounds.inset(-item.getSize(), -item.getSize());
            if (item.getPen() != DoodlePen.ERASER && bounds.contains(p[0], p[1])) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDefaultTouchDetector != null) {
            // The detector sees the event before the stroke is dropped, so any stroke call it
            // makes for this event still reaches the current item.
            mDefaultTouchDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mCurrent = null;
        }
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(mMatrix);
        // In show-original mode only the bare picture is drawn; the items stay in the list.
        drawPicture(canvas, !mShowOriginal);
        canvas.restore();
    }

    private void drawPicture(Canvas canvas, boolean withItems) {
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        if (!withItems) {
            return;
        }
        canvas.save();
        // The clip is in picture space, so strokes past the picture's edges are hidden unless
        // drawing outside is allowed.
        if (!mIsDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        for (IDoodleItem item : mItems) {
            ((Item) item).draw(canvas);
        }
        canvas.restore();
    }

    // ---- IDoodle

    @Override
    public float getUnitSize() {
        // Picture pixels per screen dp: density 2 with a fit scale of 0.5 gives 4.
        return getResources().getDisplayMetrics().density / mFitScale;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float paintSize) {
        mSize = paintSize;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
        invalidate();
    }

    @Override
    public boolean isDrawableOutside() {
        return mIsDrawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setShowOriginal(boolean showOriginal) {
        mShowOriginal = showOriginal;
        invalidate();
    }

    @Override
    public int getDoodleRotation() {
        return mRotation;
    }

    @Override
    public void setDoodleRotation(int degrees) {
        mRotation = degrees;
        updateMatrix();
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        // The live list is returned, so a caller's changes act on the board directly.
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        mItems.remove(mItems.size() - 1);
        // mCurrent is dropped so a drag that continues does not extend the removed item.
        mCurrent = null;
        invalidate();
        return true;
    }

    @Override
    public void clear() {
        mItems.clear();
        mCurrent = null;
        invalidate();
    }

    @Override
    public void save() {
        // Sized to the picture itself and drawn without the matrix, so the result is independent
        // of the view size and the rotation.
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        boolean outside = mIsDrawableOutside;
        // Forced off so the saved image is clipped to the picture, then put back afterwards.
        mIsDrawableOutside = false;
        drawPicture(canvas, true);
        mIsDrawableOutside = outside;
        mListener.onSaved(this, result, null);
    }

    /**
     * One stroke or shape, in picture coordinates.
     */
    private class Item implements IDoodleSelectableItem {
        private IDoodlePen pen;
        private IDoodleShape shape;
        private IDoodleColor color;
        private float size;
        /**
         * Multiplies the stroke width in draw; it is changed only through setScale.
         */
        private float scale = 1;
        /**
         * Start is the first touch and end the latest; shapes are built from these, while hand
         * strokes use path.
         */
        private float startX, startY, endX, endY;
        private Path path = new Path();
        private List<IDoodleItemListener> listeners = new ArrayList<>();

        Item(IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size, float x, float y) {
            this.pen = pen;
            this.shape = shape;
            this.color = color;
            this.size = size;
            startX = endX = x;
            startY = endY = y;
            path.moveTo(x, y);
        }

        void moveTo(float x, float y) {
            endX = x;
            endY = y;
            path.lineTo(x, y);
        }

        /**
         * The outline: the finger's path by hand, else the shape from start to end.
         */
        Path path() {
            // The eraser always follows the finger, even when a shape is selected.
            if (shape == DoodleShape.HAND_WRITE || pen == DoodlePen.ERASER) {
                return path;
            }
            Path p = new Path();
            // Normalised, so dragging towards the top left gives the same oval or rectangle.
            float left = Math.min(startX, endX), top = Math.min(startY, endY);
            float right = Math.max(startX, endX), bottom = Math.max(startY, endY);
            if (shape == DoodleShape.LINE || shape == DoodleShape.ARROW) {
                p.moveTo(startX, startY);
                p.lineTo(endX, endY);
                if (shape == DoodleShape.ARROW) {
                    // The head is two lines of 3 times size, at 30 degrees either side pointing
                    // back. For size 4, a rightward line ending at (100,0) gets head ends near
                    // (89.6,6) and (89.6,-6).
                    double angle = Math.atan2(endY - startY, endX - startX);
                    float head = size * 3;
                    p.moveTo(endX, endY);
                    p.lineTo((float) (endX - head * Math.cos(angle - Math.PI / 6)), (float) (endY - head * Math.sin(angle - Math.PI / 6)));
                    p.moveTo(endX, endY);
                    p.lineTo((float) (endX - head * Math.cos(angle + Math.PI / 6)), (float) (endY - head * Math.sin(angle + Math.PI / 6)));
                }
            } else if (shape == DoodleShape.HOLLOW_CIRCLE || shape == DoodleShape.FILL_CIRCLE) {
                p.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
            } else {
                // Any shape not matched above, FILL_RECT included, becomes a rectangle.
                p.addRect(left, top, right, bottom, Path.Direction.CW);
            }
            return p;
        }

        void draw(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size * scale);
            boolean fill = shape == DoodleShape.FILL_CIRCLE || shape == DoodleShape.FILL_RECT;
            paint.setStyle(fill && pen != DoodlePen.ERASER ? Paint.Style.FILL : Paint.Style.STROKE);
            if (pen == DoodlePen.ERASER) {
                // The eraser paints the picture back: items draw in picture coordinates, so the
                // shader's pixels line up with the picture below.
                paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else if (color instanceof DoodleColor && ((DoodleColor) color).getType() == DoodleColor.Type.BITMAP) {
                // A bitmap colour is tiled across the stroke.
                paint.setShader(new BitmapShader(((DoodleColor) color).getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            } else if (color instanceof DoodleColor) {
                paint.setColor(((DoodleColor) color).getColor());
            }
            // A press with no movement draws a round dot whose diameter is the stroke width, as a
            // bare path would show nothing; the eraser skips this.
            if (startX == endX && startY == endY && pen != DoodlePen.ERASER) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX, startY, size * scale / 2, paint);
                return;
            }
            canvas.drawPath(path(), paint);
        }

        @Override
        public IDoodlePen getPen() {
            return pen;
        }

        @Override
        public IDoodleColor getColor() {
            return color;
        }

        @Override
        public void setColor(IDoodleColor color) {
            this.color = color;
            invalidate();
        }

        @Override
        public float getSize() {
            return size;
        }

        @Override
        public void setSize(float size) {
            this.size = size;
            invalidate();
        }

        @Override
        public float getScale() {
            return scale;
        }

        @Override
        public void setScale(float scale) {
            this.scale = scale;
            // The loop runs over a copy, so a listener may remove itself during the callback.
            for (IDoodleItemListener l : new ArrayList<>(listeners)) {
                l.onPropertyChanged(1);
            }
            invalidate();
        }

        @Override
        public void addItemListener(IDoodleItemListener listener) {
            // Adding a listener twice is ignored.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeItemListener(IDoodleItemListener listener) {
            listeners.remove(listener);
        }
    }
}
