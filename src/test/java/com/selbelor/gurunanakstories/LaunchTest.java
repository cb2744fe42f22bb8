/*
 * Drives whole app starts under Robolectric against a locally served content tree. Each test then
 * checks what the start left behind: the screen on top, the menu tile count, the list files saved
 * to external storage, the outside intents fired and the prefs changed. setUp gives each test a
 * fresh Host serving the bundled content, and tearDown stops its server. Tests set prefs before
 * restarting so the start reads them. Tests that edit content first swap in a served copy.
 */
package com.selbelor.gurunanakstories;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selbelor.mmit_utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * tiles() counts laid-out children, so the tall screen lets every tile be laid out at once; a
 * shorter one would count only the visible rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LaunchTest {
    /**
     * Holds the edited copy of the content; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Not final because copyOfContent replaces it with a Host serving the copy.
     */
    private Host host;

    @Before
    public void setUp() {
        host = new Host().serve(new File("stubs/content"));
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private int tiles() {
        // Counts child views, not adapter items, so the result depends on the screen height set in
        // @Config.
        return ((RecyclerView) host.top().findViewById(R.id.recycler_view)).getChildCount();
    }

    private String saved(String name) {
        // Reads a list the app wrote under its external dir, in the "Xml Files" folder, so it can
        // be compared with the packaged asset of the same name.
        return AppUtils.readFileText(new File(AppUtils.getExternalDir(), "Xml Files"), name);
    }

    /** Serves a copy of the content, which the test changes before the start. */
    private Path copyOfContent() throws Exception {
        // Stopping the first server before replacing the field leaves tearDown stopping the one
        // that is actually serving.
        host.server.stop();
        Path root = Host.copyOfContent(temp.getRoot().toPath());
        host = new Host().serve(root.toFile());
        return root;
    }

    private String viewed() {
        // Throws if no outside intent fired yet, and fails unless the latest one is a view intent.
        Intent last = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        return last.getDataString();
    }

    @Test
    public void launchSavesListsFetchesFreshOnesAndOpensTheHindiGrid() {
        // No language pref is set, so the start runs in Hindi and shows its 24 tiles.
        host.restart(null);
        assertTrue(host.top() instanceof MainMenuActivity);
        assertEquals(24, tiles());
        // The packaged Hindi list lacks the server's marker id, so finding it in the saved copy
        // proves the download replaced it; the English list is saved unchanged from assets because
        // only the current language's list is fetched.
        assertFalse(AppUtils.readAssetText(host.app, "youtube_ids_hindi.xml").contains("hiServer001"));
        assertTrue(saved("youtube_ids_hindi.xml").contains("hiServer001"));
        assertEquals(AppUtils.readAssetText(host.app, "youtube_ids_english.xml"), saved("youtube_ids_english.xml"));
        assertTrue(saved("hindi_quotes.xml").contains("<msg>"));
    }

    @Test
    public void englishLaunchFetchesTheEnglishListAndShows18Tiles() {
        // With English chosen, 18 tiles show and only the English list is fetched; the saved Hindi
        // list keeps the packaged content.
        AppUtils.setStringPref(host.app, "english", "LANGUAGE_PREFAB");
        host.restart(null);
        assertEquals(18, tiles());
        assertTrue(saved("youtube_ids_english.xml").contains("enServer001"));
        assertFalse(saved("youtube_ids_hindi.xml").contains("hiServer001"));
    }

    @Test
    public void offlineLaunchShowsNoConnectionAndRetryGoesOn() {
        // With the network off the start stays on the splash screen; Retry while still offline
        // shows the same message, and only a Retry after the network returns reaches the menu.
        host.network(false);
        host.restart(null);
        assertTrue(host.top() instanceof SplashActivity);
        assertNotNull(host.find("No Connection!"));
        host.tap("Retry");
        assertNotNull(host.find("No Connection!"));
        host.network(true);
        host.tap("Retry");
        assertTrue(host.top() instanceof MainMenuActivity);
    }

    @Test
    public void videoNotificationPlaysTheNextStoredVideoAndTheIndexWraps() {
        AppUtils.setStringPref(host.app, "Sakhi", "NOTIFICATION_CURRENT_TITLE");
        // Three stored ids with the index at 2: the first start plays vid2 and wraps the index to
        // 0 (2+1 of 3); the second plays vid0 and stores 1.
        AppUtils.setStringPref(host.app, "vid0#vid1#vid2#", "SakhiNOTI_VIDEO_IDS_PREFEB");
        AppUtils.setStringPref(host.app, "First#Second#Third#", "SakhiNOTI_VIDEO_TITLE_PREFEB");
        AppUtils.setIntPref(host.app, 2, "SakhiNOTI_VIDEO_IDS_NO_PREFEB");
        Intent tap = new Intent().putExtra("fromNotification", 0).putExtra("notificationId", 0);
        // The push is posted before the start so the assertion below shows that opening from a
        // notification clears them.
        host.push("Message", "Hello");
        host.restart(tap);
        assertTrue(host.top() instanceof MainMenuActivity);
        assertTrue(host.notifications().isEmpty());
        assertEquals("https://www.youtube.com/watch?v=vid2", viewed());
        assertEquals(0, AppUtils.getIntPref(host.app, "SakhiNOTI_VIDEO_IDS_NO_PREFEB"));
        host.restart(tap);
        assertEquals("https://www.youtube.com/watch?v=vid0", viewed());
        assertEquals(1, AppUtils.getIntPref(host.app, "SakhiNOTI_VIDEO_IDS_NO_PREFEB"));
    }

    @Test // the start ad shows once a process: later starts in it go on without one
    public void laterStartsInTheSameProcessGoOn() {
        AppUtils.setStringPref(host.app, "Sakhi", "NOTIFICATION_CURRENT_TITLE");
        AppUtils.setStringPref(host.app, "vid0#vid1#", "SakhiNOTI_VIDEO_IDS_PREFEB");
        AppUtils.setStringPref(host.app, "First#Second#", "SakhiNOTI_VIDEO_TITLE_PREFEB");
        // The first start is a restart; the launches after it stay in the same process. With no
        // stored index, the notification launch plays the first id, vid0.
        host.restart(null);
        host.launch(null);
        assertTrue(host.top() instanceof MainMenuActivity);
        host.launch(new Intent().putExtra("fromNotification", 0).putExtra("notificationId", 7));
        assertEquals("https://www.youtube.com/watch?v=vid0", viewed());
    }

    @Test
    public void quoteNotificationOpensTheDeckOnThatQuote() {
        // A quote notification opens the deck showing the stored quote text; the plain launch
        // after it goes to the menu, so the notification extras do not carry over.
        AppUtils.setStringPref(host.app, "Quote of the notification", "QUOTES_NOTIFICATION_DATA");
        host.restart(new Intent().putExtra("fromNotification", 1).putExtra("notificationId", 0));
        assertTrue(host.top() instanceof SceneQuotesActivity);
        assertNotNull(host.find("Quote of the notification"));
        host.launch(null);
        assertTrue(host.top() instanceof MainMenuActivity);
    }

    @Test
    public void idExtraOpensThatVideo() {
        host.restart(new Intent().putExtra("id", "abcDEF12345"));
        assertTrue(host.top() instanceof MainMenuActivity);
        assertEquals("https://www.youtube.com/watch?v=abcDEF12345", viewed());
        // Recreating the top activity must not replay the id extra, so exactly one view intent is
        // counted in total.
        host.stack.get(host.stack.size() - 1).recreate();
        host.settle();
        assertEquals(1, host.outside.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).count());
    }

    @Test
    public void rateDialogOnEveryOtherLaunchUntilRated() {
        // Presetting ispromoshown to 1 keeps the promo out of the way, so any dialog here comes
        // from rating. The first start shows none and the second does. A 5-star rating opens the
        // store page and leaves no dialog. The third start leaves RATE_US_DIALOG at 3.
        AppUtils.setIntPref(host.app, 1, "ispromoshown");
        host.restart(null);
        assertNull(host.dialog());
        host.restart(null);
        host.rate("ratingBar", 5);
        assertEquals("https://play.google.com/store/apps/details?id=com.selbelor.gurunanakstories", viewed());
        assertNull(host.dialog());
        host.restart(null);
        assertEquals(3, AppUtils.getIntPref(host.app, "RATE_US_DIALOG"));
    }

    @Test
    public void lowRatingSendsFeedbackMail() {
        AppUtils.setIntPref(host.app, 1, "ispromoshown");
        // With RATE_US_DIALOG preset to 2 the first start shows the rating dialog; a 3-star rating
        // sends an empty mailto SENDTO intent instead of opening the store.
        AppUtils.setIntPref(host.app, 2, "RATE_US_DIALOG");
        host.restart(null);
        host.rate("ratingBar", 3);
        Intent mail = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void newerVersionInTheAdStatusShowsTheUpdateDialog() throws Exception {
        Path status = copyOfContent().resolve("content-server.example/admin/status_files/get_ads_visibility_status.php");
        // Raising the version in the served ads status file from 1 to 2 makes the app see a newer
        // release, so it shows the update dialog whose Update button opens the store page.
        Files.write(status, new String(Files.readAllBytes(status), "UTF-8").replace("<Version>1<", "<Version>2<").getBytes("UTF-8"));
        AppUtils.setIntPref(host.app, 1, "ispromoshown");
        // The status arrives before the stand-in's start ad closes, so the first start shows the dialog.
        host.restart(null);
        assertNotNull(host.find("Update Alert!"));
        host.tap("Update");
        assertEquals("https://play.google.com/store/apps/details?id=com.selbelor.gurunanakstories", viewed());
    }

    @Test // the start ad closes and the menu opens before the ids download fails
    public void idsDownloadFailingAfterTheMenuOpenedShowsNoDialog() throws Exception {
        // Deleting the Hindi ids file from the served copy makes that download fail.
        Files.delete(copyOfContent().resolve("content-server.example/Projects_YouTube/hindi/youtube_ids_hindi.xml"));
        AppUtils.setIntPref(host.app, 1, "ispromoshown");
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the start reaches the menu before any
        // download finishes.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        host.restart(null);
        assertTrue(host.top() instanceof MainMenuActivity);
        // The held downloads run off the main thread, as a real executor's would; settle then
        // delivers their results on the main thread, after which the menu must still be the only
        // activity, with no dialog.
        Thread download = new Thread(() -> downloads.forEach(Runnable::run));
        download.start();
        download.join();
        host.settle();
        assertEquals(1, host.stack.size());
        assertNull(host.dialog());
    }
}
