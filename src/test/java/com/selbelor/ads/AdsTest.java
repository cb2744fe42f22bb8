/*
 * Robolectric tests of the ad layer. Each test launches the app against a served copy of the
 * content, with the ad status file optionally rewritten first. It then reads
 * InterstitialAdManager's statics and the main menu's banner views. Some tests reach private
 * fields and ad listeners by reflection, so they can fire load failures directly. The record
 * listener appends every AdEvent it hears to events, which closes counts. reset runs before each
 * test and Host's constructor puts the manager's other statics back, because these values outlive
 * a single test.
 */
package com.selbelor.ads;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.PaidAccount;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.selbelor.calculators.BMICalcActivity;
import com.selbelor.gurunanakstories.Host;
import com.selbelor.gurunanakstories.MainMenuActivity;
import com.selbelor.gurunanakstories.R;
import com.selbelor.gurunanakstories.SplashActivity;
import com.selbelor.mmit_utilities.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.selbelor.ads.AdEventListener.AdEvent.EAdsClosed;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class AdsTest {
    /**
     * Path of the ad status file relative to the content root. launch reads and rewrites it there,
     * and the edits in the tests show that it holds ShowPerc, IsShowFB, Version and Counter
     * elements.
     */
    private static final String STATUS = "content-server.example/admin/status_files/get_ads_visibility_status.php";
    private Host host;
    private final List<AdEventListener.AdEvent> events = new ArrayList<>();
    /**
     * A method reference, so each event passed to this listener lands in events in arrival order.
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final AdEventListener record = events::add;

    @Before
    public void reset() {
        // Statics keep their values from one test to the next, so the delay is set to
        // Integer.MAX_VALUE before every launch.
        InterstitialAdManager.adDelayMillis = Integer.MAX_VALUE;
        PaidAccount.own();
    }

    @After
    public void stop() {
        // host is set only by launch, and splitByTagAndRotateList never launches, so without the
        // null check stop would fail there.
        if (host != null) host.server.stop();
    }

    /** Launches on a copy of the served content whose ad status file is edited by (regex, replacement) pairs. */
    private void launch(String... edit) throws Exception {
        // Copying into a fresh temporary directory keeps the shared stubs/content unchanged by a
        // test's edits.
        Path root = Host.copyOfContent(Files.createTempDirectory("content"));
        String status = new String(Files.readAllBytes(root.resolve(STATUS)), "UTF-8");
        // Pairs are applied in order with replaceFirst, so only the first match of each regex
        // changes. For example ("<Counter>3", "<Counter>9") turns the first Counter value 3 into
        // 9. The array needs an even length, or edit[i + 1] throws.
        for (int i = 0; i < edit.length; i += 2) status = status.replaceFirst(edit[i], edit[i + 1]);
        Files.write(root.resolve(STATUS), status.getBytes("UTF-8"));
        // serve sets the proxy before launch, so the app's requests made during the start already
        // see the edited file.
        host = new Host().serve(root.toFile());
        host.launch(null);
    }

    /**
     * getDeclaredField looks only in c itself, not its superclasses. Pass null as o for a static
     * field, as ready does.
     */
    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Which interstitials are ready: Facebook, Google, the fallback. */
    private static List<Boolean> ready() throws Exception {
        // The order is Facebook, Google, the fallback, which is the order of the expected lists in
        // interstitialChoiceEndsEachRequestWithOneClose.
        return Arrays.asList(((com.facebook.ads.InterstitialAd) field(InterstitialAdManager.class, null, "facebookInterstitial")).isAdLoaded(),
                ((com.google.android.gms.ads.InterstitialAd) field(InterstitialAdManager.class, null, "googleInterstitial")).isLoaded(),
                UnityAdsManager.isReady());
    }

    private int children(int id) {
        return ((ViewGroup) host.top().findViewById(id)).getChildCount();
    }

    private int visibility(int id) {
        return host.top().findViewById(id).getVisibility();
    }

    /**
     * find throws IllegalArgumentException when no visible view has the key, and that becomes
     * false here.
     */
    private boolean shown(String key) {
        try {
            return host.find(key) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private int closes() {
        return Collections.frequency(events, EAdsClosed);
    }

    @Test
    public void buyingAnswersUnpaid() throws Exception {
        // The account owns only another_product. After a purchase flow the test expects no
        // purchase, an empty price and ads still on.
        PaidAccount.own("another_product");
        launch();
        BillingManager.getInstance().launchPurchaseFlow(host.top());
        host.settle();
        assertFalse(SplashActivity.isPurchased());
        assertEquals("", BillingManager.price);
        assertFalse(InterstitialAdManager.adsBlocked);
        assertTrue(shown("native_icon_view"));
    }

    @Test
    public void anOwnedPurchaseTurnsAdsOff() throws Exception {
        // Owning life_time_free blocks ads while canShowAd stays true, and showAd then answers at
        // once with a single close.
        PaidAccount.own("life_time_free");
        launch();
        assertTrue(SplashActivity.isPurchased());
        assertTrue(InterstitialAdManager.adsBlocked);
        assertTrue(InterstitialAdManager.canShowAd);
        assertEquals(MainMenuActivity.class, host.top().getClass());
        assertEquals(0, children(R.id.facebook_native_banner_ad_container));
        assertEquals(View.GONE, visibility(R.id.google_banner_ad_id));
        assertFalse(shown("native_ad_media"));
        InterstitialAdManager.showAd(record);
        assertEquals(Arrays.asList(EAdsClosed), events);
    }

    @Test
    public void statusFileSetsAdsAndBannersFill() throws Exception {
        // The three pairs change ShowPerc from 10 to 7, IsShowFB from 1 to 0 and Counter from 3 to
        // 9. The asserts check that each value reached InterstitialAdManager, that Version stayed
        // 1, and that the Google interstitial id was saved to preferences.
        launch("<ShowPerc>10", "<ShowPerc>7", "<IsShowFB>1", "<IsShowFB>0", "<Counter>3", "<Counter>9");
        assertEquals(7, InterstitialAdManager.showPercent);
        assertFalse(InterstitialAdManager.showFacebookAds);
        assertEquals(1, InterstitialAdManager.version);
        assertEquals(9, InterstitialAdManager.counter);
        assertEquals("server-google-interstitial-id", host.app.getSharedPreferences("GOOGLE_INTERSTITIAL_AD_ID", 0).getString("GOOGLE_INTERSTITIAL_AD_ID", null));
        assertFalse(InterstitialAdManager.canShowAd);
        assertTrue(shown("native_icon_view") && shown("native_ad_media"));
        assertEquals(View.GONE, visibility(R.id.google_banner_ad_id));
        // Calls the Facebook native banner's own listener with a no-fill error. After that, its
        // container hides and the Google banner view shows.
        NativeAd ad = ((BannerAdManager) field(MainMenuActivity.class, host.top(), "adsHelper")).nativeBannerAd;
        ((NativeAdListener) field(NativeAd.class, ad, "listener")).onError(ad, new AdError("no fill"));
        host.settle();
        assertEquals(View.GONE, visibility(R.id.facebook_native_banner_ad_container));
        assertEquals(View.VISIBLE, visibility(R.id.google_banner_ad_id));
    }

    @Test
    public void nativeBannerAfterBothNetworksFailedShowsOnce() throws Exception {
        // Facebook fails first and then the Google banner fails, so the Facebook container comes
        // back with exactly one child.
        launch();
        NativeAd ad = ((BannerAdManager) field(MainMenuActivity.class, host.top(), "adsHelper")).nativeBannerAd;
        ((NativeAdListener) field(NativeAd.class, ad, "listener")).onError(ad, new AdError("no fill"));
        host.settle();
        assertEquals(View.GONE, visibility(R.id.facebook_native_banner_ad_container));
        AdView google = host.top().findViewById(R.id.google_banner_ad_id);
        ((AdListener) field(AdView.class, google, "listener")).onAdFailedToLoad(3);
        host.settle();
        assertEquals(View.GONE, visibility(R.id.google_banner_ad_id));
        assertEquals(View.VISIBLE, visibility(R.id.facebook_native_banner_ad_container));
        assertEquals(1, children(R.id.facebook_native_banner_ad_container));
    }

    @Test
    public void malformedStatusStopsAtTheFailingTag() throws Exception {
        // Version becomes x, which does not parse. ShowPerc takes its edited value, while Version,
        // IsShowFB, Counter and the stored Google id all keep their first values.
        launch("<ShowPerc>10", "<ShowPerc>4", "<IsShowFB>1", "<IsShowFB>0", "<Version>1", "<Version>x", "<Counter>3", "<Counter>9");
        assertEquals(4, InterstitialAdManager.showPercent);
        assertEquals(0, InterstitialAdManager.version);
        assertEquals(3, InterstitialAdManager.counter);
        assertTrue(InterstitialAdManager.showFacebookAds);
        assertNull(host.app.getSharedPreferences("GOOGLE_INTERSTITIAL_AD_ID", 0).getString("GOOGLE_INTERSTITIAL_AD_ID", null));
    }

    @Test
    public void statusThreeBlocksAds() throws Exception {
        // (?s) lets .+ cross newlines, so the whole file becomes "3\n". Ads stay blocked on a
        // screen opened later, and both interstitial calls end at once with a close.
        launch("(?s).+", "3\n");
        assertTrue(InterstitialAdManager.adsBlocked);
        host.tap("BMI CALCULATOR");
        assertEquals(BMICalcActivity.class, host.top().getClass());
        assertEquals(0, children(R.id.facebook_native_banner_ad_container));
        assertEquals(View.GONE, visibility(R.id.google_banner_ad_id));
        InterstitialAdManager.canShowAd = true;
        InterstitialAdManager.showStartAd(record);
        InterstitialAdManager.showAd(record);
        assertEquals(Arrays.asList(EAdsClosed, EAdsClosed), events);
    }

    @Test
    public void interstitialChoiceEndsEachRequestWithOneClose() throws Exception {
        launch();
        InterstitialAdManager.canShowAd = true;
        host.tap("BMI CALCULATOR");
        // Exactly one BMICalcActivity must be on the stack after the tap.
        assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof BMICalcActivity).count());
        InterstitialAdManager.canShowAd = true;
        InterstitialAdManager.showAd(record);
        // Readiness shows which interstitial each request used. With Facebook allowed, Facebook's
        // ad is used up while Google and the fallback stay loaded.
        assertEquals(Arrays.asList(false, true, true), ready());
        host.settle();
        assertEquals(1, closes());
        // The close is the last event the request hears: reloads after it go to no one.
        assertEquals(EAdsClosed, events.get(events.size() - 1));
        // canShowAd is not set again before this call, and the close is counted without a settle.
        InterstitialAdManager.showAd(record);
        assertEquals(2, closes());
        InterstitialAdManager.canShowAd = true;
        InterstitialAdManager.showFacebookAds = false;
        InterstitialAdManager.showAd(record);
        // With showFacebookAds off, the fallback's ad is the one used up.
        assertEquals(Arrays.asList(true, true, false), ready());
        host.settle();
        assertEquals(3, closes());
        InterstitialAdManager.canShowAd = true;
        InterstitialAdManager.showPercent = 10;
        InterstitialAdManager.showStartAd(record);
        // showStartAd with showPercent 10 uses up the Google ad.
        assertEquals(Arrays.asList(true, false, true), ready());
        host.settle();
        assertEquals(4, closes());
    }

    @Test
    public void splitByTagAndRotateList() {
        // Only complete <a>…</a> pairs count: the empty pair gives "", <b> is skipped and the
        // unclosed <a>4 is dropped. Null input or no match gives an empty list.
        assertEquals(Arrays.asList("1", "", "3"), AppUtils.splitByTag("a", "<a>1</a>x<a></a><b>2</b><a>3</a><a>4"));
        assertEquals(Collections.emptyList(), AppUtils.splitByTag("a", null));
        assertEquals(Collections.emptyList(), AppUtils.splitByTag("a", "<b>1</b>"));
        ArrayList<String> abc = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // The expected lists are [a, b, c] rotated left by n modulo 3: 0 leaves it as it is, 2
        // gives [c, a, b], and 4 acts as 1.
        assertEquals(abc, AppUtils.rotateList(abc, 0));
        assertEquals(Arrays.asList("c", "a", "b"), AppUtils.rotateList(abc, 2));
        assertEquals(Arrays.asList("b", "c", "a"), AppUtils.rotateList(abc, 4));
    }
}
