// Stand-in for the YouTube player's YouTubePlayerView (not served here; needs the YouTube app): initialises at once and shows the playing video's id as text.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener hears success on the main thread. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public void a(String videoId) {
            play(videoId);
        }

        @Override
        public void b(String videoId) {
            play(videoId);
        }

        /** Shows the id; the state listener hears loading, loaded and started on the main thread. */
        private void play(String videoId) {
            new Handler(Looper.getMainLooper()).post(() -> {
                setText(videoId);
                if (stateListener == null) return;
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            });
        }
    }
}
