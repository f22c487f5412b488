/*
 * Plays the audio file whose path comes in the "info" extra, with a seek bar that both shows and
 * sets the position. initView reads the path, wires the seek bar and calls play. play configures
 * the player, prepares it asynchronously and starts a 50 ms timer that copies the playback
 * position into the seek bar. Playback starts only when the play button is tapped, since nothing
 * calls start once the player is prepared. onDestroy stops the timer and then releases the player
 * under the activity's lock, the same lock each timer tick takes, so a tick never reads a released
 * player.
 */
package com.code.education.business.main.coursedetails;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.widget.CommonToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 微课程音频播放，extra "info" 为音频文件地址
 */
public class McourseAudioPlayActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.playButton)
    private ImageView playButton;
    @InjectView(id = R.id.replayButton)
    private ImageView replayButton;
    @InjectView(id = R.id.playSeekBar)
    private SeekBar seekBar;

    /**
     * Created in initView and set to null only in onDestroy, right after release; the timer task
     * checks for null under the activity lock.
     */
    private MediaPlayer mediaPlayer;
    private String audioPath;
    /**
     * Created in play after prepareAsync is issued; stays null if an exception is thrown before
     * that point, which is why onDestroy checks it.
     */
    private Timer timer;
    /**
     * True from the start to the end of a touch on the seek bar; while true the timer leaves the
     * progress alone, so the thumb stays under the finger.
     */
    private boolean isSeekBarChanging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcourse_audio_play);
    }

    @Override
    protected void initView() {
        showTopTitle("音频");
        audioPath = getIntent().getStringExtra("info");
        mediaPlayer = new MediaPlayer();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the timer arrives with fromUser false, so only user drags seek.
                // Progress is in milliseconds because onPrepared sets max to the duration.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarChanging = false;
                // Seeks once more to where the finger was lifted, since timer updates were held
                // off during the drag.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
        // Called after the seek bar listener is set, so that listener is in place before any
        // position updates arrive.
        play();
    }

    private void play() {
        try {
            // Set before setDataSource and prepareAsync, while the player is still idle.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioPath);
            // The progress dialog stays up until onPrepared or onError cancels it, or the catch
            // block below does.
            showProgress();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // For example, a 3-minute clip gives a max of 180000, so getCurrentPosition
                    // maps onto the bar with no scaling.
                    seekBar.setMax(mediaPlayer.getDuration());
                    cancelProgress();
                }
            });
            // An audio that can't be fetched or decoded ends as a failed setup does.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    cancelProgress();
                    CommonToast.commonToast(McourseAudioPlayActivity.this, "音频加载失败");
                    finish();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resets the button to the play icon, shows replay and rewinds to 0, so both
                    // play and replay then start from the beginning.
                    playButton.setImageResource(R.mipmap.audio_player_btn);
                    replayButton.setVisibility(View.VISIBLE);
                    mp.seekTo(0);
                }
            });
            // Returns at once; onPrepared or onError reports the outcome later on the player's
            // callback path.
            mediaPlayer.prepareAsync();
            // Ticks start immediately with no delay and repeat every 50 ms, even before
            // preparation completes.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (McourseAudioPlayActivity.this) {
                        if (!isSeekBarChanging && mediaPlayer != null) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        }
                    }
                }
            }, 0, 50);
        } catch (Exception ex) {
            // Any exception during setup, such as a path setDataSource rejects, ends the activity
            // the same way the error listener does.
            cancelProgress();
            ex.printStackTrace();
            CommonToast.commonToast(this, "音频加载失败");
            finish();
        }
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
        playButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.playButton:
                // The icon shows the next action: the pause icon while playing and the play icon
                // while paused.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.mipmap.audio_player_btn);
                } else {
                    playButton.setImageResource(R.mipmap.audio_pause_btn);
                    replayButton.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
                break;
            case R.id.replayButton:
                playButton.setImageResource(R.mipmap.audio_pause_btn);
                replayButton.setVisibility(View.GONE);
                // Starts from 0 because the completion listener already rewound the player.
                mediaPlayer.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that no new tick is scheduled. A tick that is already
        // running is held off by the lock below until the release finishes.
        if (timer != null) {
            timer.cancel();
        }
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void reload() {

    }
}
