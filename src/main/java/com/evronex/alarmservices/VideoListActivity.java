/*
 * Shows the video list layout and, on creation, builds a broadcast PendingIntent for AlarmReceiver
 * with request code 0. Its titleKey and summaryKey equal NotificationScheduler's strings, which
 * AlarmReceiver reads.
 */
package com.evronex.alarmservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.selbelor.gurunanakstories.R;

public class VideoListActivity extends Activity {
	public static String titleKey = "Title_key";
	public static String summaryKey = "summery_key";
	private PendingIntent pendingIntent;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		final Intent intent = new Intent(this,
				AlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(
				this, 0, intent, 0);
	}


	
}
