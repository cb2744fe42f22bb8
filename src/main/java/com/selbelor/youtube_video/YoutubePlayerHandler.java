/*
 * Hosts a YouTube player above a strip of thumbnails built from the launching intent's extras.
 * onCreate resets and then fills the static current-video fields, builds the list with
 * VideoAdapter and starts player initialization. onInitializationSuccess publishes the player in
 * the static field that the adapter's tap handler uses, then starts the first video. VideoAdapter
 * writes the current id and featured flag on each tap, and the start listener reads them to update
 * stored preferences and send a ping. A recoverable init failure shows an error dialog whose
 * result restarts initialization.
 */
package com.selbelor.youtube_video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selbelor.gurunanakstories.R;
import com.selbelor.gurunanakstories.SplashActivity;
import com.selbelor.mmit_utilities.AppUtils;

import java.util.ArrayList;

public class YoutubePlayerHandler extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Written by onCreate and by taps in VideoAdapter, and read on init and in onVideoStarted;
     * null means no video to start.
     */
    public static String currentVideoId = "";
    /**
     * Null until initialization succeeds; VideoAdapter checks it before playing.
     */
    public static YouTubePlayer player = null;
    public static boolean isFeatureVideo = false;
    private YouTubePlayerView playerView;
    private PlayerEventListener stateChangeListener;
    private EmptyPlaybackListener playbackListener;
    /**
     * Language name followed by category name, passed to AppUtils.moveToEndOfPrefList for each
     * non-featured video that starts.
     */
    private String languageCategory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // Clears state left by an earlier instance, so an empty launch neither plays an old video
        // nor uses an old player.
        currentVideoId = null;
        player = null;
        isFeatureVideo = false;
        // Any exception here is caught and ignored, so steps after the throwing one, such as
        // player initialization, are skipped.
        try {
            Bundle b = getIntent().getExtras();
            // With no extras only a toast appears and no list is built. The player is still
            // initialized below, but with a null id nothing starts.
            if (b == null) {
                Toast.makeText(this, "Error on load video!", Toast.LENGTH_SHORT).show();
            } else {
                currentVideoId = b.getString("video_current_id");
                isFeatureVideo = b.getBoolean("is_current_feature_video");
                // getInt returns 0 when the key is absent, so the strip then starts at the first
                // item.
                int scrollPosition = b.getInt("scroll_position");
                ArrayList<String> videoIds = b.getStringArrayList("video_id");
                ArrayList<String> thumbUrls = b.getStringArrayList("video_thumb_url");
                boolean featured[] = b.getBooleanArray("is_featured");
                languageCategory = b.getString("language_name");
                // A missing extra is appended as the text "null": a language "en" with no category
                // gives "ennull".
                languageCategory += b.getString("category_name");

                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // Called before the adapter is set; the layout manager keeps the pending position
                // and applies it at the first layout.
                layoutManager.scrollToPosition(scrollPosition);

                recyclerView.setAdapter(new VideoAdapter(YoutubePlayerHandler.this, videoIds, thumbUrls, featured));
            }
            playerView = findViewById(R.id.youtube_view);
            // The result arrives asynchronously in onInitializationSuccess or
            // onInitializationFailure on this activity.
            playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
            // onInitializationSuccess attaches these two listeners to the player.
            stateChangeListener = new PlayerEventListener();
            playbackListener = new EmptyPlaybackListener();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The parameter shadows the static field, so the class prefix is needed to publish the
        // player for VideoAdapter taps.
        YoutubePlayerHandler.player = player;
        player.setPlayerStateChangeListener(stateChangeListener);
        player.setPlaybackEventListener(playbackListener);
        // On restore the player keeps its own state. The video is started only on a fresh start
        // and only when an id was delivered.
        if (!wasRestored && currentVideoId != null) {
            // Same purchase-based choice between b and a as the adapter's tap handler.
            if (SplashActivity.isPurchased())
                player.b(currentVideoId);
            else
                player.a(currentVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Request code 1 links the dialog's result to onActivityResult, which retries
        // initialization.
        if (errorReason.isUserRecoverableError())
            errorReason.getErrorDialog(this, 1).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries for any result code under request 1, including when the user dismisses the
        // dialog.
        if (requestCode == 1) {
            getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Exposes the player view as a Provider so initialization can be repeated.
     */
    protected YouTubePlayer.Provider getPlayerView() {
        return playerView;
    }

    /**
     * Only onVideoStarted does anything; the other state callbacks are empty.
     */
    private final class PlayerEventListener implements YouTubePlayer.PlayerStateChangeListener {
        @Override
        public void onLoading() {
        }

        @Override
        public void onAdStarted() {
        }

        // Stores the current video in the preferences and reports it to the promotion endpoint.
        @Override
        public void onVideoStarted() {
            // Featured videos go to the featured-id preference, while others move to the end of
            // the list for languageCategory. A null id skips both.
            if (currentVideoId != null && isFeatureVideo) {
                AppUtils.addFeaturedVideoId(getApplicationContext(), currentVideoId);
            } else if (currentVideoId != null) {
                AppUtils.moveToEndOfPrefList(getApplicationContext(), currentVideoId, languageCategory);
            }
            // The ping runs on every video start, null id included, and appends the app package
            // name plus "_v" to the query.
            AppUtils.pingUrl("http://content.example/app_content_v2/promotion/installed_confirmation.php?papp=sfd&capp=" + AppUtils.getAppPackage() + "_v");
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
        }

        @Override
        public void onLoaded(String videoId) {
        }
    }

    /**
     * Every playback callback is empty; the player receives it through setPlaybackEventListener.
     */
    private final class EmptyPlaybackListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
        }

        @Override
        public void onBuffering(boolean isBuffering) {
        }
    }
}
