/*
 * Handles the daily alarm broadcast. When notifications are on, it sets a random wallpaper. It
 * then reads the title, subtitle and summary saved for the intent's slot and posts them as a
 * notification with check 0.
 */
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
        // Unsaved values default to "1", so notifications count as on until something without a 1
        // is saved.
        if(NotificationScheduler.isNotificationOn(context)) {
            WallpaperActivity.setRandomWallpaper(context);

            // Keys use the slot the alarm was scheduled for (0 when the intent carries none),
            // matching what saveAndScheduleAlarm stores for that slot.
            int slot = intent.getIntExtra("alarmSlot", 0);
            String Title = NotificationScheduler.loadPreference(context, VideoListActivity.titleKey + slot);
            String SubTitle = NotificationScheduler.loadPreference(context, NotificationScheduler.subTitleKey + slot);
            String summary = NotificationScheduler.loadPreference(context, VideoListActivity.summaryKey + slot);
            NotificationScheduler scheduler = new NotificationScheduler();
            scheduler.showNotification(context, Title, SubTitle, summary,0);
        }
    }
}
