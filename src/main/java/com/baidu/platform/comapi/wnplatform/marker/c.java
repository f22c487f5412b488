/*
 * Keeps one map overlay of numbered or labelled point markers. The array overload clears the
 * overlay and, for each point, passes its coordinates and index in a Bundle to the private
 * overload. That overload renders a text-and-image layout into a bitmap and adds a marker at the
 * point. The label shows the index when a_2.a().h() returns 2 and the fixed character 途 in any
 * other case. The context must be an Activity for rendering to succeed.
 */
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
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.necer.R;

public class c extends ItemizedOverlay {

    private View view;
    private TextView label;
    private ImageView image;
    private Context context;

    private c() {
        super(null, b_2.a().K().a());
    }

    /**
     * The holder class is not initialized until b() first reads INSTANCE, so the instance is built
     * once and lazily.
     */
    private static class Holder {
        static final c INSTANCE = new c();
    }

    public static c b() {
        return Holder.INSTANCE;
    }

    /**
     * The three arrays are parallel and are read for lng.length entries. No range check is made on
     * pos, so each point gets a marker unless rendering fails.
     */
    public void a(Context context, final int[] lng, final int[] lat, final int[] pos) {
        this.context = context;
        // The Bundle is reused; all three keys are rewritten for each point before it is read.
        Bundle bundle = new Bundle();
        this.removeAll();
        for (int i = 0; i < lng.length; i++) {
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
        // Logs each point's coordinates and index before the marker is built.
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + lon + "lat" + ":" + lat + "index:" + index);
        // "x" holds the longitude and "y" the latitude; LatLng takes latitude first.
        LatLng latlng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmap = drawIcon(context, index);
        if (bitmap != null) {
            markerOptions.icon(bitmap);
            markerOptions.position(latlng);
            addItem(markerOptions);
        }
    }

    /**
     * The view is measured at its natural size and laid out before its drawing cache is read. Any
     * exception returns null, and that point gets no marker.
     */
    private BitmapDescriptor drawIcon(Context context, int index) {
        try {
            view = ((Activity) context).getLayoutInflater().inflate(R.attr.actionMenuTextColor, null);
            label = (TextView) view.findViewById(com.code.education.R.drawable.chosen_item_bg);
            image = (ImageView) view.findViewById(com.code.education.R.drawable.choose_item_bg);
            // For example, index 3 is shown as "3" only in mode 2; any other mode shows 途 for
            // every point.
            if (a_2.a().h() == 2) {
                label.setText("" + index);
            } else {
                label.setText("途");
            }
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
