/*
 * Plays one downloaded video file full screen. enterIn puts the folder and file name into the
 * intent extras and opens this screen for a result. onCreate sets the layout, switches to full
 * screen and stretches the VideoView to every edge of its parent. initView reads the two extras
 * back, joins them into a Uri, attaches a MediaController and starts playback once the player
 * reports the file is prepared.
 */
package com.code.education.business.mine;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

public class MyDownPlayActivity extends BaseActivity {

    /**
     * This field is never assigned in this class, yet onCreate and initView both use it, so it
     * must already be filled through the InjectView id before either runs.
     */
    @InjectView(id = R.id.video)
    private VideoView video;
    private String filePath;
    private String fileName;

    /**
     * filePath must end with a path separator, because initView joins path and name (which keeps
     * its extension) with no separator added. The caller receives request code 9001 in onActivityResult.
     */
    public static void enterIn(Activity context, String filePath, String fileName) {
        Intent intent = new Intent(context, MyDownPlayActivity.class);
        Bundle b = new Bundle();
        b.putString("filePath", filePath);
        b.putString("fileName", fileName);
        intent.putExtras(b);
        context.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_play);

        CommonStyle.fullScreen(getActivity());
        // FILL_PARENT is the older name for MATCH_PARENT; together with the four ALIGN_PARENT
        // rules below, the video covers the whole parent. These are RelativeLayout params, so they
        // only apply if the VideoView's parent in activity_my_down_play is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // 设置VideView的显示位置
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        video.setLayoutParams(params);
    }

    @Override
    protected void initView() {
        // A missing extra comes back as null and is joined as the text "null". The Uri then names
        // a file that does not exist instead of throwing here.
        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        // Plain concatenation: "/sdcard/v/" + "lesson1.mp4" gives "/sdcard/v/lesson1.mp4".
        Uri mUri = Uri.parse(filePath + fileName);

        // 为视频播放器设置播放地址和媒体控制器
        video.setVideoURI(mUri);
        // The controller gives the user play, pause and seek controls over the view it is set on.
        MediaController mController = new MediaController(this);
        video.setMediaController(mController);
        // Starting inside the prepared callback makes playback begin on its own once the file has
        // loaded, with no tap needed.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 当底层数据准备好之后，开始播放视频
                video.start();
            }
        });
    }

    /**
     * Left empty: this screen has no reload action and no click targets of its own apart from the
     * media controller.
     */
    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View v) {

    }

}
