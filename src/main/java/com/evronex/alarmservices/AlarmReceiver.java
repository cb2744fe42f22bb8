package com.evronex.alarmservices;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbelor.gurunanakstories.WallpaperActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference reads as "1", so notifications show until they are explicitly
        // turned off.
        if(NotificationScheduler.isNotificationOn(context)) {
            WallpaperActivity.setRandomWallpaper(context);

            // Keys use suffix 0, matching what saveAndScheduleAlarm stores for slot 0.
            String Title = NotificationScheduler.loadPreference(context, VideoListActivity.titleKey + 0);
            String SubTitle = NotificationScheduler.loadPreference(context, NotificationScheduler.subTitleKey + 0);
            String summary = NotificationScheduler.loadPreference(context, VideoListActivity.summaryKey + 0);
            NotificationScheduler scheduler = new NotificationScheduler();
            scheduler.showNotification(context, Title, SubTitle, summary,0);
        }
    }
}
