/*
 * Loads one banner into the hosting activity's layout. It is either an Audience Network native
 * banner, rendered into the facebook_native_banner_ad_container view, or an AdMob AdView, chosen
 * by InterstitialAdManager.useNativeBanner. Nothing loads while InterstitialAdManager.adsBlocked
 * is set. Each network's failure handler hides its view, reports false to the listener and may
 * start the other network, so one request can end as a success from the fallback. Both handlers
 * share one failure count, which caps fallbacks over the manager's life. The AdMob request is
 * built once into a static field and reused by every instance.
 */
package com.selbelor.ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selbelor.gurunanakstories.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdManager {

    /**
     * Current native banner. Each native load destroys it and makes a new one, and destroyAds
     * releases it.
     */
    NativeBannerAd nativeBannerAd = null;
    /**
     * Looked up from the activity layout on each AdMob load, so it is the view declared in the
     * layout rather than one built here.
     */
    private AdView googleBannerView = null;
    /**
     * Found again from the activity each time it is needed, both in failure handling and when
     * inflating.
     */
    private NativeAdLayout nativeAdLayout = null;
    private LinearLayout nativeAdContainer;
    Activity activity;
    int googleBannerViewId;
    int nativeAdContainerId;
    /**
     * Counts failures of both networks together and is only ever incremented, so a fallback
     * happens only for the first two failures this manager sees. For example: native fails (1,
     * AdMob tried), AdMob fails (2, native tried), native fails (3, nothing more).
     */
    private int failCount = 0;
    /**
     * For one request it can get false from the failed network and then true from the fallback.
     */
    public BannerAdListener listener = null;

    /**
     * Built on the first AdMob banner load and reused by all later banner loads in the process.
     */
    public static AdRequest bannerAdRequest;  // Shared by all banner ads

    /**
     * Only records the activity and the two view ids, and no ad loads until requestBannerAd. The
     * activity's layout must contain both views before any load.
     */
    public BannerAdManager(Activity activity) {
        this.activity = activity;
        googleBannerViewId = R.id.google_banner_ad_id;
        nativeAdContainerId = R.id.facebook_native_banner_ad_container;
    }

    /**
     * Skipped entirely while ads are blocked. Otherwise it releases whichever ads were created and
     * leaves their views in the layout.
     */
    public void destroyAds() {
        if (InterstitialAdManager.adsBlocked) return;
        if (googleBannerView != null) googleBannerView.destroy();
        if (nativeBannerAd != null) nativeBannerAd.destroy();
    }

    /**
     * Returns before storing the listener when ads are blocked, so that listener then hears
     * nothing.
     */
    public void requestBannerAd(BannerAdListener listener) {
        Log.d("BANNER_AD_REQUEST", "BAnner ad Request!!!!!!");
        if (InterstitialAdManager.adsBlocked) return;
        this.listener = listener;
        if (InterstitialAdManager.useNativeBanner)
            loadNativeBanner();
        else loadGoogleBanner();

    }

    /**
     * Same network choice as requestBannerAd, but keeps the listener stored by the last request.
     */
    public void reloadBannerAd() {
        if (InterstitialAdManager.adsBlocked) return;
        if (InterstitialAdManager.useNativeBanner)
            loadNativeBanner();
        else loadGoogleBanner();

    }

    private void loadNativeBanner() {
        // Create the native banner ad, destroying the one it replaces
        if (nativeBannerAd != null) nativeBannerAd.destroy();
        // The unit id is the fixed AdIds.fbBannerId1, unlike the interstitial ids, which can be
        // replaced remotely.
        nativeBannerAd = new NativeBannerAd(activity, AdIds.fbBannerId1);
        // Set a listener to get notified on changes or when the user interacts with the ad.


        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("BANNER_AD", "Native ad failed to load: " + adError.getErrorMessage());
                // The container is hidden so a failed banner leaves no empty space;
                // inflateNativeBanner shows it again on a later success.
                nativeAdLayout = (NativeAdLayout) activity.findViewById(nativeAdContainerId);
                if (nativeAdLayout.getVisibility() == View.VISIBLE) {

                    nativeAdLayout.setVisibility(View.GONE);

                }
                failCount++;
                // This AdMob fallback does not check showFacebookAds; loadGoogleBanner still
                // checks adsBlocked itself.
                if (failCount <= 2) {
                    loadGoogleBanner();
                }
                // Reported even when a fallback was just started.
                if (listener != null) listener.onBannerResult(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                inflateNativeBanner(nativeBannerAd);
                // Called after the views are filled, so the listener sees a visible banner.
                if (listener != null) listener.onBannerResult(true);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // The listener is attached before the load starts, so no callback is missed.
        nativeBannerAd.loadAd();
    }

    private void loadGoogleBanner() {
        if (InterstitialAdManager.adsBlocked) return;
        // Hidden until its load succeeds, so a banner that was showing disappears during a reload.
        googleBannerView = (AdView) activity.findViewById(googleBannerViewId);
        googleBannerView.setVisibility(View.GONE);
        // Built lazily once; later loads from any instance reuse it.
        if (bannerAdRequest == null) {
            bannerAdRequest = new AdRequest.Builder().a(true).build();
        }
        if (googleBannerView == null) {
            googleBannerView = (AdView) activity.findViewById(googleBannerViewId);
            googleBannerView.setVisibility(View.GONE);
        }

        if (bannerAdRequest != null && googleBannerView != null) {
            googleBannerView.loadAd(bannerAdRequest);
            googleBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Only a hidden view is made visible, so a reload of a visible banner leaves
                    // it as it is.
                    if (googleBannerView.getVisibility() == View.GONE) {
                        //Show this banner view
                        Log.d("BANNER_AD:", " : "+"GOOGLE BANNER Showing Now!");
                        googleBannerView.setVisibility(View.VISIBLE);

                    }
                    if (listener != null) listener.onBannerResult(true);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("BANNER_AD", "GOOGLE ad failed to load: " + i);
                    if (googleBannerView.getVisibility() == View.VISIBLE)

                        googleBannerView.setVisibility(View.GONE);

                    if (listener != null) listener.onBannerResult(false);
                    // Counted after the listener is told. The native fallback needs both
                    // showFacebookAds and a count of at most 2.
                    failCount++;
                    if (InterstitialAdManager.showFacebookAds) {
                        if (failCount <= 2) {
                            loadNativeBanner();
                        }
                    }

                }
            });
        }
    }

    // Inflate the native banner layout and fill it with the ad
    private void inflateNativeBanner(NativeBannerAd nativeAd) {

        // Drops the interaction registration of any earlier render before the views are registered
        // again at the end.
        nativeAd.unregisterView();

        // Add the NativeAdLayout to your UI and render the ad

        nativeAdLayout = (NativeAdLayout) activity.findViewById(nativeAdContainerId);
        LayoutInflater inflater = LayoutInflater.from(activity);


        // Inflated with attachToRoot false so it can be added explicitly after the old content is
        // cleared.
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // The view of an earlier load is replaced, and the container, hidden by an earlier failure,
        // is shown again.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(nativeAdContainer);
        nativeAdLayout.setVisibility(View.VISIBLE);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Cleared first so repeated renders do not stack AdOptionsView instances in the same
        // container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row keeps its layout when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button react to clicks; the icon view is passed separately as the
        // ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdContainer,
                nativeAdIconView,
                clickableViews);

    }

}
