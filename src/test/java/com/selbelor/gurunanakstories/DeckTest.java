package com.selbelor.gurunanakstories;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.mmit_utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class DeckTest {
    private Host host;
    private List<String> quotes;

    @Before
    public void setUp() throws Exception {
        InterstitialAdManager.adDelayMillis = Integer.MAX_VALUE;
        quotes = AppUtils.splitByTag("msg", new String(Files.readAllBytes(new File(
                "stubs/content/content-server.example/projects_greetings/guru_nanak/hindi/gmorning/morning_messages/morning_messages_msgs.xml").toPath()), "UTF-8"));
        host = new Host().serve(new File("stubs/content"));
        host.launch(null);
        host.tap("I don't have");
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private String text(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    private void names(String key, String name) {
        // Checks every visible view with that id name, since several cards of a deck can be on
        // screen at once.
        for (View v : host.visibleViews()) if (key.equals(Host.idName(v))) assertEquals(name, ((TextView) v).getText().toString());
    }

    private Bitmap shownPage() {
        return ((BitmapDrawable) ((ImageView) host.find("imageView")).getDrawable()).getBitmap();
    }

    private Bitmap bundled(int number) throws Exception {
        // Compared pixel for pixel through sameAs with the wallpaper<number>.jpg files in the
        // app's assets.
        return BitmapFactory.decodeStream(host.app.getAssets().open("wallpaper" + number + ".jpg"));
    }

    private void open(String tile) {
        host.tap(tile);
        // Waits up to 50 × 100 ms for a dialog shown on opening to go away before the screen is
        // used.
        for (int i = 0; i < 50 && host.dialog() != null; i++) host.waitFor(100);
    }

    private void shared() {
        Intent chooser = host.outside.get(host.outside.size() - 1);
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The screenshot is shared through the FileProvider URI for screenshot.png in the external
        // files directory, and that file must not be empty.
        assertEquals("content://com.selbelor.gurunanakstories.fileprovider/external/screenshot.png", stream.toString());
        assertTrue(new File(host.app.getExternalFilesDir(null), "screenshot.png").length() > 0);
    }

    private String edit(int length) {
        // Opens the editor only when it is not already up, since a rejected length leaves it open.
        // The latest toast stays null when the edit raised none.
        if (host.dialog() == null) host.tap("Edit");
        ShadowToast.reset();
        host.type("editMsgEditText", "a".repeat(length));
        host.tap("editMsgOkButton");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void quotesDeck() {
        open("QUOTES");
        assertEquals(quotes.get(0), text("messageMsgText"));
        // With counter at 2, the first swipe leaves canShowAd true and the second sets it to
        // false.
        InterstitialAdManager.counter = 2;
        InterstitialAdManager.canShowAd = true;
        host.swipe(true);
        assertEquals(1, AppUtils.getIntPref(host.app, "hindiMESSAGES_SWIPE_INDEX"));
        assertEquals(quotes.get(1), text("messageMsgText"));
        assertTrue(InterstitialAdManager.canShowAd);
        host.swipe(false);
        assertEquals(2, AppUtils.getIntPref(host.app, "hindiMESSAGES_SWIPE_INDEX"));
        assertFalse(InterstitialAdManager.canShowAd);
        host.tap("messageNameText");
        host.type("userInputText", "guru ji");
        host.tap("buttonYes");
        // The name is shown capitalised, so "guru ji" becomes "Guru ji".
        names("messageNameText", "Guru ji");
        assertNull(edit(12));
        assertEquals("a".repeat(12), text("messageMsgText"));
        host.tap("messageMsgText");
        ListView list = (ListView) host.find("grid");
        // Picking row 3 of the list closes the dialog and shows quote 3.
        list.performItemClick(list.getChildAt(3), 3, 3);
        host.settle();
        assertNull(host.dialog());
        assertEquals(quotes.get(3), text("messageMsgText"));
        host.tap("Share");
        shared();
        host.tap("Back");
        assertTrue(host.top() instanceof MainMenuActivity);
        open("QUOTES");
        // Reopening shows quote 2, the index saved after the two swipes, and the name is still
        // there.
        assertEquals(quotes.get(2), text("messageMsgText"));
        names("messageNameText", "Guru ji");
    }

    @Test
    public void greetingsDeck() {
        open("GREETINGS");
        List<Object> cards = SceneGreetingActivity.mGreetingSwipeView.getAllResolvers();
        // The deck has four cards, morning_1 to morning_4, but only three are attached as children
        // at once.
        assertEquals(4, cards.size());
        for (int i = 0; i < 4; i++)
            assertTrue(((GreetingCardView) cards.get(i)).cardModel.getVideoUrl().endsWith("/hindi/gmorning/morning_wallpaper/morning_" + (i + 1) + ".png"));
        assertEquals(3, SceneGreetingActivity.mGreetingSwipeView.getChildCount());
        host.tap("greetingNameText");
        host.type("userInputText", "nanak");
        host.tap("buttonYes");
        names("greetingNameText", "Nanak");
        host.tap("Share");
        shared();
        host.back();
        assertTrue(host.top() instanceof MainMenuActivity);
    }

    @Test
    public void wallpapers() throws Exception {
        open("WALLPAPERS");
        ViewPager pager = host.top().findViewById(R.id.pager);
        // The pager has ten pages. Left on the first page and Right on the last both leave it in
        // place.
        assertEquals(10, pager.getAdapter().getCount());
        assertTrue(host.find("imageView").getHeight() > 0);
        assertTrue(shownPage().sameAs(bundled(1)));
        host.tap("Left");
        assertEquals(0, pager.getCurrentItem());
        host.tap("Right");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shownPage().sameAs(bundled(2)));
        pager.setCurrentItem(9);
        host.tap("Right");
        assertEquals(9, pager.getCurrentItem());
        host.tap("Set Wallpaper");
        assertNotNull(host.wallpaper());
        host.tap("switch2");
        assertTrue(AppUtils.isAutoWallpaperChange(host.app));
        // Setting the wallpaper and turning on switch2 each show one snackbar.
        assertEquals("[Wallpaper is set, Wallpaper auto change is activated.]", host.snackbars.toString());
    }

    @Test // the saved deck index wraps to 0 at the deck size
    public void deckIndexWraps() {
        // Both decks start at index 3, and one swipe saves 0.
        AppUtils.setIntPref(host.app, 3, "hindiMESSAGES_SWIPE_INDEX");
        AppUtils.setIntPref(host.app, 3, "hindi_CARD_SWIPE_INDEX");
        open("QUOTES");
        assertEquals(quotes.get(3), text("messageMsgText"));
        host.swipe(true);
        assertEquals(0, AppUtils.getIntPref(host.app, "hindiMESSAGES_SWIPE_INDEX"));
        host.tap("Back");
        open("GREETINGS");
        assertTrue(((GreetingCardView) SceneGreetingActivity.mGreetingSwipeView.getAllResolvers().get(0)).cardModel.getVideoUrl().endsWith("morning_4.png"));
        host.swipe(false);
        assertEquals(0, AppUtils.getIntPref(host.app, "hindi_CARD_SWIPE_INDEX"));
    }

    @Test // the quote editor takes 10 to 400 characters
    public void editorLengthRule() {
        open("QUOTES");
        // A 9- or 401-character edit shows the length toast and leaves the quote unchanged. Edits
        // of 10 and 400 characters are taken and close the dialog.
        assertEquals("Invalid message length!", edit(9));
        assertEquals("Invalid message length!", edit(401));
        assertEquals(quotes.get(0), text("messageMsgText"));
        assertNull(edit(10));
        assertNull(host.dialog());
        assertEquals("a".repeat(10), text("messageMsgText"));
        assertNull(edit(400));
        assertEquals("a".repeat(400), text("messageMsgText"));
    }
}
