/*
 * Stand-in for android-zxingLibrary's CaptureFragment (com.uuzuche.lib_zxing.activity), which
 * no registry serves. It stands for the camera's scan screen: it shows the layout given by
 * CodeUtils.setFragmentArgs (or an empty frame) and scans nothing by itself; the start or a
 * test hands it a camera frame through scan(Bitmap), which is decoded with zxing core and
 * reported to the AnalyzeCallback.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    /** A frame seen by the camera: reports the code in it, or a failed scan. */
    public void scan(Bitmap frame) {
        if (analyzeCallback == null) {
            return;
        }
        String text = CodeUtils.decode(frame);
        if (text == null) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(frame, text);
        }
    }
}
