// Stand-in for the YouTube player's YouTubePlayer (not served here; needs the YouTube app).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** Loads a video. */
    void a(String videoId);

    /** Loads a video. */
    void b(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);

        void onLoaded(String videoId);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onSeekTo(int newPositionMillis);

        void onBuffering(boolean isBuffering);
    }

    /**
     * This stub's ErrorReason has only UNKNOWN, whereas the YouTube player API's enum also has
     * reasons such as NOT_PLAYABLE and NETWORK_ERROR.
     */
    enum ErrorReason { UNKNOWN }
}
