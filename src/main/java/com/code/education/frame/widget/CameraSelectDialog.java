/*
 * A full-width dialog anchored to the bottom of the screen, with two buttons whose clicks the
 * caller supplies and a cancel button that dismisses it; it is built through createInstance.
 */
package com.code.education.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.code.education.R;

/**
 * A bottom sheet to pick where a picture comes from: the camera, the album, or cancel.
 */
public class CameraSelectDialog extends Dialog {

    /**
     * Neither button has a listener until setOnCameraClick or setOnVideoClick is called, and
     * clicking them doesn't dismiss the dialog by itself.
     */
    private Button camera;
    private Button video;

    private CameraSelectDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.camera_select_dialog);
        camera = (Button) findViewById(R.id.btn_camera);
        video = (Button) findViewById(R.id.btn_video);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Bottom gravity with full width and content height places the dialog as a sheet along the
        // screen's bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static CameraSelectDialog createInstance(Context context) {
        return new CameraSelectDialog(context);
    }

    public void setOnCameraClick(View.OnClickListener listener) {
        camera.setOnClickListener(listener);
    }

    public void setOnVideoClick(View.OnClickListener listener) {
        video.setOnClickListener(listener);
    }
}
