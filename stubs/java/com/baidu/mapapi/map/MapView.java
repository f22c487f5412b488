/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves.
 * No map tiles can be had: a plain view that draws a grid in the map's colour, the markers and
 * the device's location, and lets a finger drag the map (the touch listener hears each event).
 * It starts at the position of SDKInitializer's setting, or at 0,0.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LatLng start = SDKInitializer.getSettingLocation();
        map = new BaiduMap(this, start != null ? start : new LatLng(0, 0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** This map has no zoom buttons to show. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing is held outside the view, so there is nothing to release. */
    public void onDestroy() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.screenCenter.set(w / 2, h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xfff2efe9);
        paint.setColor(0xffd9d4c7);
        paint.setStrokeWidth(1);
        float step = 48 * getResources().getDisplayMetrics().density;
        Projection projection = map.getProjection();
        Point origin = projection.toScreenLocation(new LatLng(0, 0));
        for (float x = ((origin.x % step) + step) % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = ((origin.y % step) + step) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (OverlayOptions overlay : map.overlays) {
            if (overlay instanceof MarkerOptions) {
                MarkerOptions marker = (MarkerOptions) overlay;
                if (marker.getPosition() == null) {
                    continue;
                }
                Point p = projection.toScreenLocation(marker.getPosition());
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.getAnchorX(),
                            p.y - icon.getHeight() * marker.getAnchorY(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, step / 6, paint);
                }
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            Point p = projection.toScreenLocation(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            BitmapDescriptor custom = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.customMarker;
            if (custom != null) {
                Bitmap icon = custom.getBitmap();
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(0x332196f3);
                canvas.drawCircle(p.x, p.y, step / 2, paint);
                paint.setColor(0xff2196f3);
                canvas.drawCircle(p.x, p.y, step / 6, paint);
            }
        }
    }

    /** A drag moves the map's centre with the finger; every event goes to the touch listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                Projection projection = map.getProjection();
                Point center = new Point(map.screenCenter.x - Math.round(event.getX() - lastX),
                        map.screenCenter.y - Math.round(event.getY() - lastY));
                map.target = projection.fromScreenLocation(center);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            default:
                break;
        }
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
