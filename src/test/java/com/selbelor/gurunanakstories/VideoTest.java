/*
 * Robolectric tests of the video list screen and the player screen, run through the Host helper,
 * which serves the files under stubs/content and keeps the intents sent outside the app in
 * host.outside. setUp starts a new server for each test and seeds the stored Hindi id list, and
 * tearDown stops that server. The helpers open the SAKHIYA tile, collect the visible views that
 * have a given id name, read the card titles, click strip thumbnails, or start VideosListActivity
 * directly with hand-built XML. The tests check list order, the featured entry, the subscribe
 * buttons, the starts recorded in preferences and the share intent.
 */
package com.selbelor.gurunanakstories;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.youtube_video.YoutubePlayerHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * titles() and views() see only views that are on screen, so the tall 2400dp qualifier keeps whole
 * lists, such as the tile's five cards, in view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class VideoTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().serve(new File("stubs/content"));
        // As after an earlier launch: the served list is stored, so the menu's list doesn't race its download.
        File dir = new File(AppUtils.getExternalDir(), "/Xml Files");
        dir.mkdirs();
        // REPLACE_EXISTING keeps the copy from throwing FileAlreadyExistsException when an earlier
        // test has already left this file.
        Files.copy(new File("stubs/content/content-server.example/Projects_YouTube/hindi/youtube_ids_hindi.xml").toPath(),
                new File(dir, "youtube_ids_hindi.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void tearDown() {
        // Each setUp starts a new server, so each test must stop its own.
        host.server.stop();
    }

    private void openSakhiya() {
        // The null argument launches the app with no intent, and the two taps then open the tile
        // that the tests expect to show VideosListActivity.
        host.launch(null);
        host.tap("I don't have");
        host.tap("SAKHIYA");
    }

    private List<View> views(String id) {
        // Calling equals on id, which is never null here, means a view with no id name gives false
        // instead of throwing.
        return host.visibleViews().stream().filter(v -> id.equals(Host.idName(v))).collect(Collectors.toList());
    }

    private List<String> titles() {
        return views("cardTitle").stream().map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    private void thumb(int n) {
        RecyclerView strip = (RecyclerView) host.find("recyclerView");
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // strip must scroll and settle before the click.
        strip.scrollToPosition(n);
        host.settle();
        strip.findViewHolderForAdapterPosition(n).itemView.performClick();
        // Settling after the click lets the player's main-thread posts run, setting the shown id
        // before the caller asserts.
        host.settle();
    }

    private void start(String tag, String xml, String featured) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        host.app.startActivity(new Intent(host.app, VideosListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("item_tag_name", tag).putExtra("item_title_name", "Sakhiya")
                .putExtra("xml_data", xml).putExtra("featured_xml_data", featured));
        host.settle();
    }

    private static String video(String id, String cat, int views) {
        // The id also fills title and nottitle, and cat fills both maincat and subcat, so the card
        // titles equal the ids.
        return "<video><youtube_id>" + id + "</youtube_id><maincat>" + cat + "</maincat><subcat>" + cat + "</subcat><title>" + id
                + "</title><nottitle>" + id + "</nottitle><view_count>" + views + "</view_count></video>";
    }

    // The tile's videos, the unseen featured one on top, by views; alternating subscribe buttons.
    @Test
    public void tileShowsCategoryVideosAndSubscribeButtons() {
        openSakhiya();
        assertTrue(host.top() instanceof VideosListActivity);
        // The unseen featured Japji Sahib Path comes first, and the rest follow by view count.
        assertEquals(Arrays.asList("Japji Sahib Path", "Sakhi 4: New from the server", "Sakhi 2: Bebe Nanaki", "Sakhi 1: Sacha Sauda", "Sakhi 3: Kartarpur"), titles());
        assertEquals(1, views("featuredImageView").size());
        assertEquals(0, views("noDataTextView").size());
        assertEquals(Arrays.asList(host.find("Subscribe on YouTube")), views("sub_youtube"));
        assertEquals(0, views("sub_facebook").size());
        host.back();
        host.tap("SAKHIYA");
        assertEquals(0, views("sub_youtube").size());
        host.tap("Like us on Facebook");
        Intent view = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW + " https://m.facebook.com/example-page/", view.getAction() + " " + view.getData());
        assertEquals(0, views("sub_facebook").size());
    }

    // A card plays its video, the strip switches, starts are recorded and the list reorders.
    @Test
    public void cardPlaysStripSwitchesAndStartsAreRecorded() {
        openSakhiya();
        host.tap("Sakhi 2: Bebe Nanaki");
        assertTrue(host.top() instanceof YoutubePlayerHandler);
        // The player stub shows the playing video's id as its text.
        assertEquals("hiSakhi0002", ((TextView) host.find("youtube_view")).getText().toString());
        assertEquals(5, ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());
        thumb(1);
        assertEquals("hiServer001", ((TextView) host.find("youtube_view")).getText().toString());
        // With the strip in list order, position 2 is hiSakhi0002, so the plays went Sakhi0002,
        // Server001, Sakhi0002, and moving each start to the end leaves [hiServer001,
        // hiSakhi0002].
        thumb(2);
        String key = SplashActivity.language + MainMenuActivity.currentCategory;
        assertArrayEquals(new String[]{"hiServer001", "hiSakhi0002"}, AppUtils.getPrefList(host.app, key));
        assertArrayEquals(new String[0], AppUtils.getFeaturedVideoIds(host.app));
        thumb(0);
        assertEquals("hiBani00001", ((TextView) host.find("youtube_view")).getText().toString());
        // A featured play is recorded only in the featured list, so the category list is
        // unchanged.
        assertArrayEquals(new String[]{"hiBani00001"}, AppUtils.getFeaturedVideoIds(host.app));
        assertArrayEquals(new String[]{"hiServer001", "hiSakhi0002"}, AppUtils.getPrefList(host.app, key));
        host.back();
        host.back();
        host.tap("SAKHIYA");
        // The seen featured video is gone, the unplayed cards come first, and the played cards
        // come last in play order.
        assertEquals(Arrays.asList("Sakhi 1: Sacha Sauda", "Sakhi 3: Kartarpur", "Sakhi 4: New from the server", "Sakhi 2: Bebe Nanaki"), titles());
    }

    // A card's share button offers its own watch link.
    @Test
    public void shareSendsTheCardsLink() {
        openSakhiya();
        views("shareImageButton").get(1).performClick();
        host.settle();
        Intent chooser = host.outside.get(host.outside.size() - 1);
        // The chooser wraps the SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.youtube.com/watch?v=hiServer001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Only the first unseen featured video on top; descending views, equal counts in order; played last; no data.
    @Test
    public void listOrdersFeaturedViewsAndPlayed() {
        String xml = "<xml>" + video("alpha", "GURU_JI", 5) + video("bravo", "GURU_JI", 9) + video("charlie", "GURU_JI", 5)
                + video("delta", "GURU_JI", 12) + video("echo", "MORAL", 1) + video("foxtrot", "MORAL", 1) + video("golf", "MORAL", 1) + "</xml>";
        String featured = "<xml><youtube_id>echo</youtube_id><youtube_id>foxtrot</youtube_id><youtube_id>golf</youtube_id></xml>";
        MainMenuActivity.currentCategory = "SAKHIYA";
        AppUtils.addFeaturedVideoId(host.app, "echo");
        // bravo is marked as played under hindiSAKHIYA, the key for the category set on the line
        // above.
        AppUtils.moveToEndOfPrefList(host.app, "bravo", "hindiSAKHIYA");
        start("GURU_JI", xml, featured);
        // echo is seen, so foxtrot, the first unseen featured id, goes on top while golf is left
        // out; then come delta 12, then alpha and charlie at 5 in input order, and the played
        // bravo goes last despite its 9 views.
        assertEquals(Arrays.asList("foxtrot", "delta", "alpha", "charlie", "bravo"), titles());
        start("RHYME", xml, "<xml><youtube_id>echo</youtube_id></xml>");
        // RHYME has no videos, and the only featured id, echo, is already seen.
        assertEquals(0, titles().size());
        host.find("No data");
    }
}
