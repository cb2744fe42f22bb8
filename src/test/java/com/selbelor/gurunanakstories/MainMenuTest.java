package com.selbelor.gurunanakstories;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evronex.alarmservices.NotificationScheduler;
import com.selbelor.calculators.BMICalcActivity;
import com.selbelor.calculators.HeightCalcActivity;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tall screen so the whole tile list is laid out and every tile can be found and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainMenuTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host().serve(new File("stubs/content"));
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private void start() {
        host.launch(null);
        host.tap("I don't have");
    }

    /**
     * Uses the tile name as the assertion message. It expects exactly one screen above the menu,
     * checks the tag and the case-insensitive title extras only for video screens, and goes back
     * so the next call starts from the menu.
     */
    private void opens(String tile, Class<?> screen, String videoTag) {
        host.tap(tile);
        assertEquals(tile, 2, host.stack.size());
        assertEquals(tile, screen, host.top().getClass());
        if (videoTag != null) assertEquals(videoTag, host.top().getIntent().getStringExtra("item_tag_name"));
        if (videoTag != null) assertEquals(tile.toLowerCase(), host.top().getIntent().getStringExtra("item_title_name").toLowerCase());
        host.back();
        assertEquals(tile, MainMenuActivity.class, host.top().getClass());
    }

    private int tiles() {
        // Counts adapter items, so unlike a child count it does not depend on the screen height.
        return ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount();
    }

    private int icon(String button) {
        // Reads the resource id the button's drawable was created from, to tell which icon is
        // shown.
        return shadowOf(((ImageButton) host.find(button)).getDrawable()).getCreatedFromResId();
    }

    private Intent drawer(String item) {
        host.tap("Open navigation drawer");
        host.tap(item);
        // Returns the latest outside intent, or null when none has fired yet; the list is never
        // cleared, so an item that fires nothing returns an earlier item's intent.
        return host.outside.isEmpty() ? null : host.outside.get(host.outside.size() - 1);
    }

    @Test
    public void tileOpensItsScreenByLanguage() {
        start();
        opens("GURBANI", VideosListActivity.class, "GURBANI");
        opens("SAKHIYA", VideosListActivity.class, "GURU_JI");
        opens("QUOTES", SceneQuotesActivity.class, null);
        opens("WALLPAPERS", WallpaperActivity.class, null);
        opens("GREETINGS", SceneGreetingActivity.class, null);
        opens("BMI CALCULATOR", BMICalcActivity.class, null);
        opens("HEIGHT CALCULATOR", HeightCalcActivity.class, null);
        // KIDS opens no screen: the stack stays at the menu alone.
        host.tap("KIDS");
        assertEquals(1, host.stack.size());
        // Switches from Hindi to English, whose list maps its tiles to different tags, such as
        // GURU JI to MYTHO/GURU_JI.
        host.tap("languageImageButton");
        opens("GURU JI", VideosListActivity.class, "MYTHO/GURU_JI");
        opens("SAKHIYA", VideosListActivity.class, "GURU_JI");
        opens("GREETINGS", SceneGreetingActivity.class, null);
        opens("QUOTES", SceneQuotesActivity.class, null);
        opens("WALLPAPERS", WallpaperActivity.class, null);
        opens("BMI CALCULATOR", BMICalcActivity.class, null);
        opens("HEIGHT CALCULATOR", HeightCalcActivity.class, null);
    }

    @Test
    public void languageButtonSwapsSavesReloadsAndReschedules() {
        start();
        assertEquals(24, tiles());
        assertEquals(R.drawable.hindi_icon, icon("languageImageButton"));
        host.tap("languageImageButton");
        assertEquals("English language selected", ShadowToast.getTextOfLatestToast());
        assertEquals("english", AppUtils.getStringPref(host.app, null, "LANGUAGE_PREFAB"));
        assertEquals(18, tiles());
        assertEquals(R.drawable.english_icon, icon("languageImageButton"));
        // The quote notification index stays the same across both switches; only the stored quote
        // text is reloaded from the newly chosen language's list.
        int index = AppUtils.getIntPref(host.app, "QUOTES_NOTIFICATION_INDEX");
        assertEquals(MainMenuActivity.loadQuotes(host.app, "english").get(index), AppUtils.getStringPref(host.app, null, "QUOTES_NOTIFICATION_DATA"));
        host.tap("languageImageButton");
        assertEquals("Hindi language selected", ShadowToast.getTextOfLatestToast());
        assertEquals("hindi", AppUtils.getStringPref(host.app, null, "LANGUAGE_PREFAB"));
        assertEquals(24, tiles());
        assertEquals(index, AppUtils.getIntPref(host.app, "QUOTES_NOTIFICATION_INDEX"));
        assertEquals(MainMenuActivity.loadQuotes(host.app, "hindi").get(index), AppUtils.getStringPref(host.app, null, "QUOTES_NOTIFICATION_DATA"));
    }

    @Test
    public void soundButtonTurnsMusicOffAndOn() {
        start();
        assertEquals(R.drawable.sound_on, icon("soundImageButton"));
        host.tap("soundImageButton");
        assertFalse(MyApplication.isMusicEnabled());
        assertEquals(R.drawable.sound_off, icon("soundImageButton"));
        host.tap("soundImageButton");
        assertTrue(MyApplication.isMusicEnabled());
        assertEquals(R.drawable.sound_on, icon("soundImageButton"));
    }

    @Test
    public void drawerItems() {
        start();
        drawer("Promo Code");
        host.type("editTextDialogUserInput", "GURU2024");
        host.tap("OK");
        // The promo check answers asynchronously, so this polls up to 50 times 200 ms, 10 seconds
        // in all, for the first toast.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) host.waitFor(200);
        assertEquals("Your promo code is invalid. Please contact stories.example through your Patreon account.", ShadowToast.getTextOfLatestToast());
        String store = "https://play.google.com/store/apps/";
        assertEquals(store + "details?id=com.selbelor.gurunanakstories", drawer("Rate Us").getDataString());
        assertEquals(store + "dev?id=DEVELOPER_ID", drawer("More Apps").getDataString());
        assertEquals("https://www.facebook.com/exampleapps/", drawer("Like Us").getDataString());
        assertEquals("http://www.appmaker.example/privacypolicy.html", drawer("Privacy Policy").getDataString());
        // Share App fires a chooser; the send intent sits inside it as EXTRA_INTENT.
        Intent send = drawer("Share App").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(store + "details?id=com.selbelor.gurunanakstories", send.getStringExtra(Intent.EXTRA_TEXT));
        // Each notification label names the current state, and tapping it flips that state.
        drawer("Notification On");
        assertFalse(NotificationScheduler.isNotificationOn(host.app));
        drawer("Notification Off");
        assertTrue(NotificationScheduler.isNotificationOn(host.app));
        host.tap("Open navigation drawer");
        DrawerLayout layout = host.top().findViewById(R.id.drawer_layout);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer; the menu stays on top.
        host.back();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertEquals(MainMenuActivity.class, host.top().getClass());
    }

    @Test
    public void backOpensExitScreenAndLeavingItCancelsItsCountdown() {
        start();
        Activity exit;
        // Holding the main queue's lock stalls the countdown thread at its first tick: a finished countdown ends the JVM.
        synchronized (Looper.getMainLooper().getQueue()) {
            host.back();
            exit = host.top();
            assertEquals(ExitAppActivity.class, exit.getClass());
            host.tap("Back to menu");
        }
        assertEquals(MainMenuActivity.class, host.top().getClass());
        // The exit screen is destroyed once left.
        assertTrue(exit.isDestroyed());
        TextView counter = exit.findViewById(R.id.exitCounterText);
        // After 1.3 s the text still reads 3 seconds, so the countdown stopped when the screen was
        // left.
        host.waitFor(1300);
        assertEquals("Exiting in  3 seconds", counter.getText().toString());
        // Leaving the exit screen with back cancels its countdown too.
        host.back();
        assertEquals(ExitAppActivity.class, host.top().getClass());
        host.back();
        assertNull(host.top());
        // Waiting past the countdown's length shows that the JVM survives, so this countdown was
        // cancelled too.
        host.waitFor(3500);
    }

    @Test
    public void pushShowsNotificationOpeningSplash() {
        host.push("Gurpurab", "Greetings on Gurpurab");
        Notification n = host.notifications().get(0);
        assertEquals("Gurpurab", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Greetings on Gurpurab", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap intent targets the splash screen, so the app's start path handles
        // it.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A data-only message has nothing to show.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("quote", "1")).create().startCommand(0, 1);
        assertEquals(1, host.notifications().size());
    }

    @Test
    public void categoryLookupSchemes() {
        // Position 8 is GURBANI in the first scheme but GURU JI, tagged MYTHO/GURU_JI, in the
        // alternate one.
        assertEquals("GURBANI", CategoryLookup.getName(8));
        assertEquals("GURBANI", CategoryLookup.getAnalyticsKey(8));
        assertEquals(R.drawable.gurubani, CategoryLookup.getIconRes(8));
        assertEquals("GURU JI", CategoryLookup.getDisplayName(8));
        assertEquals("MYTHO/GURU_JI", CategoryLookup.getTag(8));
        assertEquals(R.drawable.guru_nanak, CategoryLookup.getAltIconRes(8));
        assertEquals("HEIGHT CALCULATOR", CategoryLookup.getDisplayName(16));
        assertEquals("BIRBAL", CategoryLookup.getAnalyticsKey(17));
        assertEquals("-Ad-", CategoryLookup.getTag(17));
        // Header positions give icon 0. Position 24 falls past the first scheme's 0 to 23 range
        // and 18 past the alternate's 0 to 17, matching the 24 and 18 tiles. Out-of-range
        // positions give icon -1 and null strings.
        for (int header : new int[]{0, 5, 6, 11, 20, 23}) assertEquals(0, CategoryLookup.getIconRes(header));
        for (int header : new int[]{0, 5, 6, 9, 14, 17}) assertEquals(0, CategoryLookup.getAltIconRes(header));
        assertEquals(-1, CategoryLookup.getIconRes(24));
        assertEquals(-1, CategoryLookup.getAltIconRes(18));
        assertNull(CategoryLookup.getName(24));
        assertNull(CategoryLookup.getAnalyticsKey(24));
        assertNull(CategoryLookup.getDisplayName(18));
        assertNull(CategoryLookup.getTag(18));
    }
}
