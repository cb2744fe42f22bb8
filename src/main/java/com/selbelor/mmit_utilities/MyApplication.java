package com.selbelor.mmit_utilities;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.selbelor.gurunanakstories.R;

/**
 * The app's Application: gives static access to the app context and plays the looping background
 * music while music is enabled.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    private static MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Creates the looping player on first use (MediaPlayer.create gives null when the sound cannot
     * be prepared; a later call tries again) and starts it when music is enabled.
     */
    public static void playMusicLoop() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(instance, R.raw.background_music);
            if (mediaPlayer == null)
                return;
            mediaPlayer.setLooping(true);
        }
        resumeMusic();
    }

    public static void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public static void resumeMusic() {
        if (mediaPlayer != null && isMusicEnabled() && !mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    public static boolean isMusicEnabled() {
        return AppUtils.getPrefs(instance).getBoolean("MUSIC_ENABLED", true);
    }

    public static void setMusicEnabled(boolean enabled) {
        AppUtils.getPrefs(instance).edit().putBoolean("MUSIC_ENABLED", enabled).apply();
    }
}
