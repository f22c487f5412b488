package com.baidu.platform.comapi.wnplatform.marker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.necer.R;

/**
 * Map overlay of waypoint markers. Each one shows a label rendered from an inflated layout. Only
 * one instance exists, reached through b().
 */
public class c extends ItemizedOverlay {

    private View b;
    private TextView c_3;
    private ImageView d;
    private Context e;

    private c() {
        super(null, b_2.a().K().a());
    }

    /**
     * Holder idiom: the instance is created on the first b() call, and class initialization makes
     * that thread-safe.
     */
    private static class a {
        static final c a = new c();
    }

    public static c b() {
        return c.a.a;
    }

    /**
     * Replaces every current marker. lng, lat and pos are parallel arrays, so lat and pos must be
     * at least as long as lng. Unlike the guide overlay, every entry gets a marker, and pos is
     * only used as a label.
     */
    public void a(Context context, final int[] lng, final int[] lat, final int[] pos) {
        this.e = context;
        Bundle bundle = new Bundle();
        this.removeAll();
        for (int i = 0; i < lng.length; i++) {
            // The Bundle is reused, and all three keys are overwritten on each pass.
            bundle.putDouble("x", lng[i]);
            bundle.putDouble("y", lat[i]);
            bundle.putInt("index", pos[i]);
            a(context, bundle);
        }
    }

    private void a(Context context, Bundle bundle) {
        double lon = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + lon + "lat" + ":" + lat + "index:" + index);
        GeoPoint p = new GeoPoint(lat, lon);
        LatLng latlng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = a(context, index);
        // A null icon means rendering failed, and that waypoint is skipped.
        if (bitmap != null) {
            markerOptions.icon(bitmap);
            markerOptions.position(latlng);
            addItem(markerOptions);
        }
    }

    /**
     * Any exception while inflating or drawing returns null, including a context that is not an
     * Activity.
     */
    private BitmapDescriptor a(Context context, int index) {
        try {
            b = ((Activity) context).getLayoutInflater().inflate(R.attr.actionMenuTextColor, null);
            c_3 = (TextView) b.findViewById(com.code.education.R.drawable.chosen_item_bg);
            d = (ImageView) b.findViewById(com.code.education.R.drawable.choose_item_bg);
            // The label shows the waypoint index only when a_2.a().h() returns 2. Otherwise it
            // shows the fixed character 途.
            if (a_2.a().h() == 2) {
                c_3.setText("" + index);
            } else {
                c_3.setText("途");
            }
            b.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED lets the view take its natural size. Layout must follow
            // before the drawing cache holds any pixels.
            b.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
            b.buildDrawingCache();
            Bitmap bitmap = b.getDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return null;
    }
}
