/*
 * Draws the controls over a NiceVideoPlayer and follows it through onPlayStateChanged and
 * onFullScreenChanged, which the player calls; its clicks call back into the player through the
 * reference set by setNiceVideoPlayer. Before play, a cover and a centre play button show. The
 * centre button starts at lastPlayTime, and when STATE_PLAYING arrives the cover hides, the bottom
 * bar shows, and a once-a-second task refreshes the time and the seek bar. Clarities fill a popup
 * that switches the player's URL. The constructor registers a connectivity receiver on its
 * context, kept in a static field for the hosting screen to unregister.
 */
package com.code.education.business.test.testPlayer2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.code.education.frame.network.NetUtils;
import com.code.education.frame.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The controls over a NiceVideoPlayer: the cover picture with a play button until playback
 * starts, then play/pause, the time, a seek bar, the clarity to switch to and full screen. A
 * course study resumes at the last play time. While playing, a switch to mobile data pauses the
 * video and says so (netBroadcastReceiver, registered with the screen, which unregisters it).
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so each new controller overwrites it and only the latest controller's receiver is
     * reachable through it.
     */
    public static BroadcastReceiver netBroadcastReceiver;

    /**
     * Main-thread handler that runs the progress task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView cover;
    private final TextView centerStart;
    private final LinearLayout bottom;
    private final TextView playPause;
    private final TextView time;
    private final SeekBar seekBar;
    private final TextView clarityView;
    private final TextView fullScreen;
    /**
     * Start position in ms for the centre play button.
     */
    private final long lastPlayTime;
    private NiceVideoPlayer player;
    private List<Clarity> clarities = new ArrayList<>();
    /**
     * Index into clarities of the one named when no clarity's URL matches the player; clamped into
     * range when used.
     */
    private int defaultClarityIndex;

    /**
     * Reposts itself every 1000 ms only while the player is playing, so it stops on its own after
     * a pause, completion or error; the next STATE_PLAYING posts it again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                long duration = player.getDuration();
                long position = player.getCurrentPosition();
                // Progress is a percentage on a 0..100 bar: position 30000 of duration 120000
                // gives 25, and a duration of 0 before preparation gives 0 instead of dividing by
                // zero.
                seekBar.setProgress(duration > 0 ? (int) (100 * position / duration) : 0);
                time.setText(format(position) + "/" + format(duration));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TxVideoPlayerController(Context context, String videoPath, Long lastPlayTime, boolean isStudy,
                                   Long classId, String knowledgeId) {
        super(context);
        // A null last play time means starting from 0.
        this.lastPlayTime = lastPlayTime != null ? lastPlayTime : 0;
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerStart = label(context, "▶");
        centerStart.setTextSize(40);
        addView(centerStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottom = new LinearLayout(context);
        bottom.setBackgroundColor(0x80000000);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        playPause = label(context, "播放");
        time = label(context, "00:00/00:00");
        seekBar = new SeekBar(context);
        // Max 100 so the bar is a percentage of duration, which both the progress task and the
        // seek listener assume.
        seekBar.setMax(100);
        clarityView = label(context, "");
        fullScreen = label(context, "全屏");
        bottom.addView(playPause);
        bottom.addView(time);
        // Width 0 with weight 1 gives the seek bar all the space left by the labels.
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(clarityView);
        bottom.addView(fullScreen);
        // Hidden until playback starts.
        bottom.setVisibility(GONE);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        centerStart.setOnClickListener(this);
        playPause.setOnClickListener(this);
        clarityView.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (player != null) {
                    // Maps the percentage back to ms, so 25 of a 120000 ms duration seeks to
                    // 30000; it acts only when the thumb is released, and seekTo drops it unless
                    // the player has been prepared.
                    player.seekTo(player.getDuration() * bar.getProgress() / 100);
                }
            }
        });
        registerNetReceiver(context);
    }

    private TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // 8dp of padding turned into pixels by the screen density.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private void registerNetReceiver(Context context) {
        netBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Acts only while playing and when NetUtils reports mobile data; pausing through
                // the player makes it report STATE_PAUSED, so the button reads 播放 again.
                if (player != null && player.isPlaying() && NetUtils.getNetWorkState(c) == NetUtils.NETWORK_MOBILE) {
                    player.pause();
                    CommonToast.commonToast(c, "当前为移动网络，已暂停播放");
                }
            }
        };
        // Registered on the constructor's context, which is therefore the one to unregister it
        // from.
        context.registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The streams to switch between; the one playing is shown by its name (the default one's when
     * none is the player's).
     */
    public void setClarity(List<Clarity> clarities, int defaultClarityIndex) {
        // A null list becomes empty, which hides the clarity label.
        this.clarities = clarities == null ? new ArrayList<Clarity>() : clarities;
        this.defaultClarityIndex = defaultClarityIndex;
        showClarity();
    }

    private void showClarity() {
        if (clarities.isEmpty()) {
            clarityView.setVisibility(GONE);
            return;
        }
        // The default index is clamped into range (index 5 with three clarities shows the third,
        // -1 the first); any clarity whose URL equals the player's then replaces it, the last
        // match winning.
        Clarity shown = clarities.get(Math.min(Math.max(defaultClarityIndex, 0), clarities.size() - 1));
        if (player != null) {
            for (Clarity clarity : clarities) {
                if (clarity.videoUrl != null && clarity.videoUrl.equals(player.getUrl())) {
                    shown = clarity;
                }
            }
        }
        clarityView.setText(shown.grade);
        clarityView.setVisibility(VISIBLE);
    }

    /**
     * The cover picture shown before playback.
     */
    public ImageView imageView() {
        return cover;
    }

    /**
     * Called from NiceVideoPlayer.setController; the label is redrawn now that the player's URL
     * can be compared.
     */
    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
        showClarity();
    }

    /**
     * The only place that switches between cover and controls; states such as preparing fall to
     * default and change nothing.
     */
    void onPlayStateChanged(int state) {
        switch (state) {
            case NiceVideoPlayer.STATE_PLAYING:
                cover.setVisibility(GONE);
                centerStart.setVisibility(GONE);
                bottom.setVisibility(VISIBLE);
                playPause.setText("暂停");
                // Removing before posting keeps a single progress loop when playing returns after
                // a pause.
                handler.removeCallbacks(progress);
                handler.post(progress);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                playPause.setText("播放");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                playPause.setText("重播");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                playPause.setText("重试");
                CommonToast.commonToast(getContext(), "视频播放失败");
                break;
            case NiceVideoPlayer.STATE_IDLE:
                // Stops the progress loop and brings back the cover and centre button, as after
                // release.
                handler.removeCallbacks(progress);
                cover.setVisibility(VISIBLE);
                centerStart.setVisibility(VISIBLE);
                bottom.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    void onFullScreenChanged(boolean isFullScreen) {
        fullScreen.setText(isFullScreen ? "退出全屏" : "全屏");
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a player is attached.
        if (player == null) {
            return;
        }
        if (v == centerStart) {
            // Ignored by start unless the player is idle.
            player.start(lastPlayTime);
        } else if (v == playPause) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                // restart resumes from a pause, replays after completion and retries after an
                // error; in other states it does nothing.
                player.restart();
            }
        } else if (v == fullScreen) {
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        } else if (v == clarityView) {
            chooseClarity();
        }
    }

    /**
     * Item ids are list indexes, so the click handler gets the clarity back with get(itemId); each
     * label joins name and resolution, such as 高清 480P.
     */
    private void chooseClarity() {
        PopupMenu menu = new PopupMenu(getContext(), clarityView);
        for (int i = 0; i < clarities.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, clarities.get(i).grade + " " + clarities.get(i).p);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                player.switchUrl(clarities.get(item.getItemId()).videoUrl);
                // Redrawn so the label names the clarity whose URL the player now holds.
                showClarity();
                return true;
            }
        });
        menu.show();
    }

    /**
     * Minutes and seconds of a value in ms: 125000 gives 02:05, and minutes are not folded into
     * hours, so 3725000 gives 62:05.
     */
    private static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
