/*
 * Keeps one map overlay of route-guide markers, each drawn from a layout holding two images. The
 * array overload clears the overlay, picks the pair of image resources for each point's
 * RouteGuideKind, and passes them in a Bundle to the Bundle overload. That overload renders the
 * layout into a bitmap and adds a marker at the point. Calls need an Activity as the context,
 * because rendering casts it to one.
 */
package com.baidu.platform.comapi.wnplatform.marker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.b_2;
import com.necer.R;

public class a extends ItemizedOverlay {

    private View view;
    private ImageView upImage;
    private ImageView downImage;
    private Context context;

    /**
     * Private, so the only instance is the one Holder creates; it passes null and the value from
     * b_2.a().K().a() to the overlay constructor.
     */
    private a() {
        super(null, b_2.a().K().a());
    }

    /**
     * The holder class is not initialized until b() first reads INSTANCE, so the overlay is built
     * lazily and only once.
     */
    private static class Holder {
        static final a INSTANCE = new a();
    }

    public static a b() {
        return Holder.INSTANCE;
    }

    /**
     * lng, lat and pos are parallel arrays; the loop runs lng.length times, so lat and pos must be
     * at least that long. The int coordinates are widened to double.
     */
    public void a(Context context, int[] lng, int[] lat, final int[] pos) {
        this.context = context;
        // One Bundle is reused; every key is written again before each call, so no values carry
        // over between points.
        Bundle bundle = new Bundle();
        this.removeAll();
        for (int i = 0; i < lng.length; i++) {
            bundle.putDouble("x", lng[i]);
            bundle.putDouble("y", lat[i]);
            // A pos at or above the number of kinds is skipped and gets no marker.
            if (pos[i] < RouteGuideKind.values().length) {
                int[] resIds = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[pos[i]]);
                // Index 0 of the pair goes in the up image, index 1 in the down image.
                bundle.putInt("upResId", resIds[0]);
                bundle.putInt("downResId", resIds[1]);
                a(context, bundle);
            }
        }
    }

    public void a(Context context, Bundle bundle) {
        double lon = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        // "x" is the longitude and "y" the latitude, while LatLng takes latitude first.
        LatLng latlng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = drawIcon(context, upResId, downResId);
        if (bitmap != null) {
            markerOptions.icon(bitmap);
            markerOptions.position(latlng);
            addItem(markerOptions);
        }
    }

    /**
     * UNSPECIFIED measure specs let the view take its natural size, and layout applies that size
     * so the drawing cache has pixels. Any exception, such as a context that is not an Activity,
     * returns null and the caller skips the marker.
     */
    private BitmapDescriptor drawIcon(Context context, int upResId, int downResId) {
        try {
            view = ((Activity) context).getLayoutInflater().inflate(R.attr.actionModeBackground, null);
            upImage = (ImageView) view.findViewById(com.code.education.R.drawable.city);
            upImage.setImageResource(upResId);
            downImage = (ImageView) view.findViewById(com.code.education.R.drawable.classified_item_bg);
            downImage.setImageResource(downResId);
            view.setDrawingCacheEnabled(true);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return null;
    }
}
