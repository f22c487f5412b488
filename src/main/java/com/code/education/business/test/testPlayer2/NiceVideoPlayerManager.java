package com.code.education.business.test.testPlayer2;

/**
 * The one video player playing at a time: starting another releases it; the screens release it
 * when they stop, and let it leave full screen on Back.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer currentPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (currentPlayer != player) {
            releaseNiceVideoPlayer();
            currentPlayer = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    /**
     * True when Back was used to leave full screen (the screen stays).
     */
    public boolean onBackPressd() {
        if (currentPlayer != null && currentPlayer.isFullScreen()) {
            currentPlayer.exitFullScreen();
            return true;
        }
        return false;
    }
}
