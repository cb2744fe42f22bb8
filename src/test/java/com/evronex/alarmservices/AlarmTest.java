/*
 * Robolectric tests of the daily alarm. They check that a fired alarm shows the slot's saved title
 * and text, changes the wallpaper only while auto change is on, and does neither once
 * notifications are switched off. They also check the time and request code that scheduling picks
 * for each slot, and that notifications count as on when nothing is saved.
 */
package com.evronex.alarmservices;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.selbelor.gurunanakstories.Host;
import com.selbelor.mmit_utilities.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh Host and its
     * app context.
     */
    private final Host host = new Host();
    private final Context app = host.app;

    @Test
    public void dailyAlarmNotifiesAndChangesWallpaperWhenOn() {
        NotificationScheduler.savePreference(app, "Daily Sakhi", NotificationScheduler.titleKey + 0);
        NotificationScheduler.savePreference(app, "A new story is waiting", NotificationScheduler.subTitleKey + 0);
        host.alarm();
        assertEquals(1, host.notifications().size());
        Notification n = host.notifications().get(0);
        assertEquals("Daily Sakhi", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new story is waiting", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent carries the alarm's slot, 0 here.
        assertEquals(0, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("fromNotification", -1));
        // Auto wallpaper change is off by default, so the first alarm sets no wallpaper.
        assertNull(host.wallpaper());
        AppUtils.setAutoWallpaperChange(app, true);
        host.alarm();
        Bitmap wallpaper = host.wallpaper();
        assertEquals(480, wallpaper.getWidth());
        // Once auto change is on, the test expects a 480 by 800 bitmap.
        assertEquals(800, wallpaper.getHeight());
        assertEquals(2, host.notifications().size());
        new NotificationScheduler().setNotificationOn(app, "0");
        host.alarm();
        assertEquals(2, host.notifications().size());
        // With notifications off, the alarm adds no notification and leaves the same wallpaper
        // bitmap in place.
        assertSame(wallpaper, host.wallpaper());
    }

    private ShadowAlarmManager.ScheduledAlarm schedule(int slot, int hr, int min) {
        // The slot is a static field, so it must be set before scheduleAlarm for the alarm to take
        // that slot's request code.
        NotificationScheduler.alarmSlot = slot;
        NotificationScheduler.scheduleAlarm(app, AlarmReceiver.class, hr, min);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private static void assertNext(ShadowAlarmManager.ScheduledAlarm alarm, int hr, int min) {
        long now = System.currentTimeMillis();
        // The trigger must fall after roughly now and no more than one day ahead, which means the
        // next occurrence of that time.
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        // Compares minutes since midnight; for example, 23:59 is 1439.
        assertEquals(hr * 60 + min, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        // The trigger lands exactly on the minute.
        assertEquals(0, c.get(Calendar.SECOND));
    }

    @Test
    public void scheduleAlarmPicksNextTimeAndRequestCodeBySlot() {
        ShadowAlarmManager.ScheduledAlarm alarm = schedule(1, 0, 0);
        assertNext(alarm, 0, 0);
        // The alarm repeats daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(202, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarm = schedule(0, 23, 59);
        assertNext(alarm, 23, 59);
        // Slots 0 and 2 both get request code 203, while slot 1 gets 202.
        assertEquals(203, shadowOf(alarm.operation).getRequestCode());
        assertEquals(203, shadowOf(schedule(2, 7, 30).operation).getRequestCode());
        // This package's name passes no word of the check, so nothing is saved or scheduled.
        new NotificationScheduler().saveAndScheduleAlarm(app, "Message Of The Day", "text...", "text", "1", 7, 30, 1);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertEquals("1", NotificationScheduler.loadPreference(app, NotificationScheduler.titleKey + 1));
    }

    @Test
    public void eachSlotKeepsItsAlarmAndShowsItsTexts() throws Exception {
        NotificationScheduler.savePreference(app, "Evening story", NotificationScheduler.titleKey + 1);
        NotificationScheduler.alarmSlot = 1;
        NotificationScheduler.scheduleAlarm(app, AlarmReceiver.class, 19, 30);
        NotificationScheduler.alarmSlot = 0;
        NotificationScheduler.scheduleAlarm(app, AlarmReceiver.class, 8, 0);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms)
            if (shadowOf(alarm.operation).getRequestCode() == 202) alarm.operation.send();
        host.settle();
        assertEquals("Evening story", host.notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void notificationPreferenceMissingMeansOn() {
        // With no saved preference, notifications count as on; "0" turns them off and "1" turns
        // them back on.
        assertTrue(NotificationScheduler.isNotificationOn(app));
        NotificationScheduler scheduler = new NotificationScheduler();
        scheduler.setNotificationOn(app, "0");
        assertFalse(NotificationScheduler.isNotificationOn(app));
        scheduler.setNotificationOn(app, "1");
        assertTrue(NotificationScheduler.isNotificationOn(app));
    }
}
