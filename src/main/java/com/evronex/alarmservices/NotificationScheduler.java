/*
 * Keeps the content and daily alarms for a reminder notification. saveAndScheduleAlarm sets the
 * static alarmSlot and saves a title, text and shortened summary under slot-suffixed keys.
 * scheduleAlarm then cancels and re-registers a daily RTC_WAKEUP alarm aimed at AlarmReceiver. The
 * receiver reads those keys back and calls showNotification, which numbers each notification from
 * a stored counter. Every preference is a string kept in a preferences file named after its own
 * key.
 */
package com.evronex.alarmservices;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selbelor.mmit_utilities.AppUtils;

import java.util.Calendar;

public class NotificationScheduler {

	private int counter = 1;
	public static String titleKey = "Title_key";
	public static String subTitleKey = "Sub_Title_key";
	public static String summaryKey = "summery_key";
	public static String notificationOnOff = "notification_on_or_off";
	public static int smallIconId = 2130837574;
	public static int messageIconId = 2130837575;
	/**
	 * Shared across calls: saveAndScheduleAlarm sets it, and scheduleAlarm and cancelAlarm read it
	 * to pick the request code, so it must be set before either runs.
	 */
	public static int alarmSlot = 0;
	public static NotificationManager notificationManager=null;
	public static int morningFlag=1;

	
	/**
	 * Cancel any alarm bound to the specified class
	 *
	 * @param ctx the application context
	 * @param cls the class alarm is bound to
	 */
	public static void cancelAlarm(Context ctx, Class<?> cls) {
		ComponentName component = new ComponentName(ctx, cls);
		ctx.getPackageManager().setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		Intent intent = new Intent(ctx, cls);
		// The request code of the current alarmSlot, as scheduleAlarm builds it, so other slots keep
		// their alarms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,
				alarmSlot == 1 ? 202 : 203, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Cancelling the PendingIntent as well means the next getBroadcast with this request code
		// creates a fresh one.
		pendingIntent.cancel();
	}

	/**
	 * Schedule or reset an alarm to a specific time of the day.
	 *
	 * @param context The application context
	 * @param class1   The class to schedule
	 * @param hr      Hour of the day to schedule
	 * @param min    minute of the hour to schedule
	 */

	public static void scheduleAlarm(Context context, Class<?> class1, int hr,
									 int min) {

		Calendar now = Calendar.getInstance();
		Calendar cl = Calendar.getInstance();
		cl.set(Calendar.HOUR_OF_DAY, hr);
		cl.set(Calendar.MINUTE, min);
		cl.set(Calendar.SECOND, 0);
		// Clears any earlier alarm with the same request code. This also disables the receiver,
		// which the lines below enable again.
		cancelAlarm(context, class1);
		// If the time of day has already passed, start from the next day
		if (cl.before(now)) {
			// For example, at 20:30 a request for 9:00 gives today's 9:00, which is before now, so
			// the first alarm falls at 9:00 tomorrow.
			cl.add(Calendar.DATE, 1);
		}
		ComponentName component = new ComponentName(context, class1);
		context.getPackageManager().setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		Intent alarmLaunchIntent = new Intent(context, class1);
		alarmLaunchIntent.putExtra("IsMorning",0);
		// AlarmReceiver reads the slot to pick the matching keys. PendingIntent matching ignores
		// extras, so cancelAlarm finds this intent without them.
		alarmLaunchIntent.putExtra("alarmSlot", alarmSlot);
		PendingIntent pendingIntent ;
		// Slot 1 uses request code 202 and every other slot uses 203.
		if(alarmSlot == 1){
			pendingIntent = PendingIntent.getBroadcast(
					context, 202, alarmLaunchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
			pendingIntent = PendingIntent.getBroadcast(
					context,203, alarmLaunchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		assert am != null;
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cl.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	public static void cancelNotifications(Context context,int noToCancel) {
		try {
			NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			assert notificationManager != null;
			notificationManager.cancelAll();
		} catch (Exception ignored) {
		}
	}

	public static boolean isNotificationOn(Context context){
		String	isON = NotificationScheduler.loadPreference(context, notificationOnOff);
		// True when the stored string contains a 1 anywhere, including the default "1" returned
		// when nothing was saved.
		return isON.contains("1");
	}
	public static void savePreference(Context context, String data, String key){
		SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, data);
		editor.commit();
	}

	public static String loadPreference(Context context,String key){
		SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		// Missing keys return "1", which AlarmReceiver would show as notification text.
		return sharedPref.getString(key, "1");
	}

	/**
	 * Start a notification alarm to a context and preset content.
	 * @param hr hour to schedule
	 * @param min minute to schedule
	 */
	public void saveAndScheduleAlarm(Context context,String title, String bigText,
									 String subText, String notificationON, int hr,
									 int min, int slot){
		// Must come first, because the key suffixes below and the request code in scheduleAlarm
		// read this static.
		alarmSlot = slot;
		// Only package names containing one of these three substrings save or schedule anything;
		// for any other package the call does nothing.
		if((context.getPackageName().contains("quizworks")) ||
				(context.getPackageName().contains("appforge")) ||
				(context.getPackageName().contains("cardstudio"))){
			//if notification is off then return without schedu. any new
			if(!notificationON.contains("0")) {
				//limiting the summary to just half before showing ...
				int endIndex = subText.length() / 2;
				// Keeps the first half, rounded down. A 10-character text keeps 5 characters plus
				// "...", and an empty one becomes just "...".
				String substringName = subText.substring(0, endIndex);
				String moreDot = "...";
				substringName += moreDot;
				//Save on and then schedule alarm
				savePreference(context, title, titleKey + alarmSlot);
				savePreference(context, bigText, subTitleKey + alarmSlot);
				savePreference(context, substringName, summaryKey + alarmSlot);
				scheduleAlarm(context, AlarmReceiver.class, hr, min);
			}
		}
	}

	public void setNotificationOn(Context context, String data){
		savePreference(context, data, notificationOnOff);
	}


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showNotification(Context cont, String title, String subTitle,
								 String summary,int check){
		// The stored counter is both the notification id and the PendingIntent request code, so
		// each notification gets its own tap intent and does not replace earlier ones.
		int counterValue = AppUtils.getIntPref(cont,"counter_notification");
		Intent launchIntent = cont.getPackageManager().getLaunchIntentForPackage(
				cont.getPackageName());
		assert launchIntent != null;
		launchIntent.putExtra("fromNotification", check);
		launchIntent.putExtra("notificationId", counterValue);
		notificationManager = (NotificationManager) cont.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		try {

			PendingIntent contentIntent = PendingIntent.getActivity(cont, counterValue,
					launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			int smallNotificationIconID;
			String iconName="notification_small";
			// check 0, as AlarmReceiver sends, picks the reminder icon, and any other value picks
			// the message icon; both are looked up by name at run time.
			if(check == 0){
				iconName = "notification_small";
			}else{
				iconName = "msg_notification_small";
			}
			smallNotificationIconID= cont.getResources()
					.getIdentifier(iconName, "drawable",
					cont.getPackageName());

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					cont).setSmallIcon(smallNotificationIconID).setContentTitle(title)
					.setContentText(subTitle);
			builder.setContentIntent(contentIntent);
			NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
			bigText.bigText(summary);
			builder.setStyle(bigText);

			NotificationManager mNotificationManager = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(counterValue, builder.build());
			// Incremented only after notify succeeds. An exception skips the save, so the same id
			// is used next time.
			counterValue++;
			AppUtils.setIntPref(cont,counterValue,"counter_notification");
		} catch (Exception ignored) {
		}
	}
}
