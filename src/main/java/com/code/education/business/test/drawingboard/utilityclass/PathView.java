/*
 * Keeps two parallel lists: paths, and the paint each path was drawn with. Finished strokes are
 * replayed onto an offscreen layer bitmap, and onDraw places that layer over the background. The
 * injected point list gathers the raw view-coordinate points of the stroke in progress. When the
 * finger lifts, those points are serialised and sent, and the list is emptied. The static state is
 * shared by every instance.
 */
package com.code.education.business.test.drawingboard.utilityclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.code.education.business.bean.PaintPoint;
import com.code.education.business.bean.ScreenOrderVO;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.ObjectMapperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The white board's drawing surface: finger strokes over a background image, with an eraser and
 * undo. Each finished stroke is cast to the PC while connected, as type 5 (pen) or 6 (eraser)
 * with its raw points and the screen size.
 */
public class PathView extends View {
    /** 1 drawing, 2 erasing, 3 after an undo. */
    public static int state = 1;
    /**
     * The caller's list, not a copy, so the caller sees the same points; it is emptied after every
     * stroke ends.
     */
    private List<PaintPoint> list;
    /**
     * Taken from the constructor; used as the size when the parent leaves it unspecified, and sent
     * with every stroke.
     */
    private int screenWidth, screenHeight;
    private Bitmap background;
    /**
     * Strokes live on their own layer so an eraser's CLEAR mode only makes layer pixels
     * transparent, letting the background show through instead of being wiped.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    /**
     * Index i of paints draws index i of paths; both are always added and removed together.
     */
    private List<Path> paths = new ArrayList<>();
    private List<Paint> paints = new ArrayList<>();
    private Path currentPath;
    /**
     * Width in units: newPaint multiplies it by 3 and the screen density, so width 2 on density 2
     * gives a 12 px stroke.
     */
    private int paintWidth = 1;
    private int paintColor = Color.BLACK;
    private boolean eraser;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PathView(Context context, List<PaintPoint> list, int w, int h) {
        super(context);
        this.list = list;
        this.screenWidth = w;
        this.screenHeight = h;
    }

    public void useEraser() {
        eraser = true;
        state = 2;
    }

    public void setPaintWidth(int width) {
        paintWidth = width;
    }

    /**
     * Takes a pen position of PenStrockAndColorSelect and goes back to drawing.
     */
    public void setPaintColor(int position) {
        // Any int maps into the array: with 7 colours, position 9 gives index 2 and position -1
        // gives index 1.
        paintColor = PenStrockAndColorSelect.COLORS[Math.abs(position) % PenStrockAndColorSelect.COLORS.length];
        eraser = false;
        state = 1;
    }

    public void undoPath() {
        // Removes the last stroke whatever pen drew it, so undoing an eraser stroke brings back
        // what it cleared.
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            redraw();
        }
    }

    public void addBackgroudImage(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the constructor size only for an UNSPECIFIED spec; an AT_MOST or
        // EXACTLY spec gives the spec's own size.
        setMeasuredDimension(getDefaultSize(screenWidth, widthMeasureSpec), getDefaultSize(screenHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects zero sizes. The new layer is refilled from the stored paths, which
        // keep their view coordinates and are not rescaled.
        if (w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            redraw();
        }
    }

    private void redraw() {
        if (layerCanvas != null) {
            // Wipes the layer, then replays every path in order, so each eraser path clears only
            // the strokes drawn before it.
            layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < paths.size(); i++) {
                layerCanvas.drawPath(paths.get(i), paints.get(i));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            // Stretched to fill the view, so the image's aspect ratio is not kept.
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, bitmapPaint);
        }
        // A pen stroke in progress is drawn live with its paint, the last one in paints. An eraser
        // stroke shows only through the layer, which is redrawn on every move.
        if (currentPath != null && !eraser) {
            canvas.drawPath(currentPath, paints.get(paints.size() - 1));
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(paintWidth * 3 * getResources().getDisplayMetrics().density);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(paintColor);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Every event's point is recorded, DOWN and UP included, before the action is examined.
        list.add(new PaintPoint(x, y));
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The state is reset from the eraser flag at each stroke start, so after an undo
                // it goes back to 1 or 2.
                state = eraser ? 2 : 1;
                currentPath = new Path();
                currentPath.moveTo(x, y);
                paths.add(currentPath);
                // The paint is made at stroke start, so a width or colour change made mid-stroke
                // applies only from the next stroke.
                paints.add(newPaint());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    // Erasing has to be applied to the layer at once, so the layer is rebuilt each
                    // move; a pen move only needs a repaint, since onDraw draws the path live.
                    if (eraser) {
                        redraw();
                    } else {
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPath = null;
                    redraw();
                }
                // Sent before the clear because the order holds this same list object and is
                // serialised inside publishStroke.
                publishStroke();
                list.clear();
                break;
        }
        return true;
    }

    private void publishStroke() {
        if (!MyMqttService.isConnected()) {
            return;
        }
        ScreenOrderVO screenOrderVO = new ScreenOrderVO();
        // The type comes from the eraser flag at lift time, together with the constructor size
        // rather than the measured one.
        screenOrderVO.setType((byte) (eraser ? 6 : 5));
        screenOrderVO.setWidth(screenWidth);
        screenOrderVO.setHeight(screenHeight);
        screenOrderVO.setPointList(list);
        try {
            String json = ObjectMapperFactory.getInstance().writeValueAsString(screenOrderVO);
            MyMqttService.publish(json, WorkApplication.getmSpUtil().getTopic(), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
