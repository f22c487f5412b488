/*
 * Plays one URL through the platform MediaPlayer onto a TextureView placed inside a black
 * container frame, and reports each state change to the attached controller. setUp stores the URL
 * and headers. start acts only from STATE_IDLE: it registers this view with
 * NiceVideoPlayerManager, which releases any other player, asks for audio focus, builds the
 * MediaPlayer and TextureView, and prepares asynchronously; the prepared callback then starts
 * playback. pause, restart, seekTo and switchUrl move between states, and releasePlayer tears
 * everything down back to STATE_IDLE so start can run again. Full screen moves the container,
 * controller included, into the activity's content view in landscape, and back.
 */
package com.code.education.business.test.testPlayer2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * A video view over Android's MediaPlayer; its controller lies on top of the picture. It can go
 * full screen (landscape) and back.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The only type this class offers; setPlayerType stores it.
     */
    public static final int TYPE_NATIVE = 111;

    /**
     * State codes handed to the controller through onPlayStateChanged; paused lets restart resume
     * the same MediaPlayer, while completed and error make restart build a new one.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    private static final String TAG = "NiceVideoPlayer";

    /**
     * Holds the texture view at index 0 with the controller above it; it is the one view moved in
     * and out of full screen, so picture and controls travel together.
     */
    private final FrameLayout container;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture once the TextureView reports it; the MediaPlayer draws onto this.
     */
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private TxVideoPlayerController controller;
    private int playerType = TYPE_NATIVE;
    private String url;
    private Map<String, String> headers;
    /**
     * Kept from start(position) for the prepared callback, which runs later.
     */
    private long startPosition;
    private int state = STATE_IDLE;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        // The black container fills this frame and is its only child while not full screen.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the platform's MediaPlayer (TYPE_NATIVE) is there.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setController(TxVideoPlayerController controller) {
        // Removing the old controller first keeps a single controller over the picture.
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        // The controller needs this back-reference before its clicks can act; setNiceVideoPlayer
        // also redraws its clarity label from getUrl.
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void start() {
        start(0);
    }

    /**
     * Starts playing from position (ms).
     */
    public void start(long position) {
        // Nothing happens without a URL or when the state is anything but idle, so a second start
        // while preparing or playing is ignored; restart and switchUrl call releasePlayer first to
        // get back to idle.
        if (url == null || url.length() == 0 || state != STATE_IDLE) {
            return;
        }
        startPosition = position;
        // Registering here makes the manager release whichever other player it held, so only one
        // plays at a time.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts before the seek, so start(90000) begins and then jumps to 1:30;
                // a position of 0 skips the seek and plays from the beginning.
                mp.start();
                if (startPosition > 0) {
                    mp.seekTo((int) startPosition);
                }
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "error " + what + "/" + extra);
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        // A fresh TextureView for each start; index 0 puts the picture under the controller, and
        // the MediaPlayer gets a surface only once onSurfaceTextureAvailable fires.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        try {
            // setDataSource or prepareAsync can throw (bad URI, I/O), which becomes STATE_ERROR;
            // the MediaPlayer and texture view stay in place until releasePlayer.
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            Log.e(TAG, "open " + url, e);
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * Goes on after a pause, or plays again after the end or an error.
     */
    public void restart() {
        // From paused, the same MediaPlayer simply resumes; from completed or error it is
        // discarded and a new one starts at 0, so a replay begins at the start; in idle, preparing
        // or playing nothing happens.
        if (state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_COMPLETED || state == STATE_ERROR) {
            releasePlayer();
            start(0);
        }
    }

    public void seekTo(long position) {
        // Seeks are passed on only in states where the MediaPlayer has been prepared; in idle,
        // preparing or error they are dropped.
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED)) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public long getDuration() {
        // 0 until prepared, so a caller dividing by it has to check; the controller's progress
        // task does.
        return mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED)
                ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        // Also 0 once completed, which decides where switchUrl resumes.
        return mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED)
                ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Plays another stream of the same video (a clarity) from where this one is.
     */
    public void switchUrl(String newUrl) {
        // The position is read before releasePlayer resets the state to idle: switching at 1:05
        // while playing restarts the new stream at 65000 ms, while switching after completion
        // reads 0 and plays it from the start.
        long position = getCurrentPosition();
        // Any state but idle counts as started (preparing, paused and error too), so the new URL
        // starts at once; from idle only the URL changes, and the next start uses it.
        boolean wasStarted = state != STATE_IDLE;
        releasePlayer();
        url = newUrl;
        if (wasStarted) {
            start(position);
        }
    }

    /**
     * Every change made here reaches the controller; releasePlayer sets the field directly and
     * does not notify.
     */
    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The picture fills the screen in landscape.
     */
    public void enterFullScreen() {
        Activity activity = activity();
        if (fullScreen || activity == null) {
            return;
        }
        // Landscape and the fullscreen flag are set first; the container then leaves this frame,
        // since a view can have only one parent, and is added to the window's content view across
        // the whole screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreen = true;
        if (controller != null) {
            controller.onFullScreenChanged(true);
        }
    }

    public void exitFullScreen() {
        Activity activity = activity();
        if (!fullScreen || activity == null) {
            return;
        }
        // Reverses enterFullScreen: portrait, flag cleared, and the container returned to this
        // frame with the same fill-parent layout.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreen = false;
        if (controller != null) {
            controller.onFullScreenChanged(false);
        }
    }

    /**
     * Walks down ContextWrapper base contexts until an Activity turns up, since the view may be
     * built with a wrapped context; with none, null is returned and both full-screen calls do
     * nothing.
     */
    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Frees the MediaPlayer, the texture view and the Surface, and returns to STATE_IDLE without
     * telling the controller; release does that, while restart and switchUrl go straight on to
     * start.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        surfaceTexture = null;
        state = STATE_IDLE;
    }

    /**
     * Stops and lets the MediaPlayer go; the controller shows the cover again.
     */
    public void release() {
        // Leaving full screen first puts the container back in this frame before the player goes.
        exitFullScreen();
        releasePlayer();
        if (controller != null) {
            controller.onPlayStateChanged(STATE_IDLE);
        }
    }

    /**
     * The texture can arrive after start has made the MediaPlayer; the surface is handed over
     * here, or only kept when no MediaPlayer exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
