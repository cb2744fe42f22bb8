/*
 * Coordinates full-screen ads from Audience Network, AdMob and UnityAdsManager through static
 * state shared by every instance and read by BannerAdManager. The constructor initialises both
 * SDKs and registers for activity lifecycle events to track the foreground. It also starts a timer
 * that releases the start listener if no ad loads in time, fetches a remote status text that can
 * block ads or change ids and percentages, and begins loading both interstitials. showStartAd and
 * showAd pick a network, park the caller's listener in startClosedListener or pendingCallback, and
 * fire EAdsClosed when the ad closes or at once when none can be shown. Show calls close the
 * canShowAd gate, and a thread reopens it after adDelayMillis.
 */
package com.selbelor.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.selbelor.gurunanakstories.ServerUrls;
import com.selbelor.gurunanakstories.SplashActivity;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;
import com.selbelor.mmit_utilities.TextCallback;
import com.selbelor.mmit_utilities.TextDownloadTask;

public class InterstitialAdManager implements Application.ActivityLifecycleCallbacks {

    /**
     * When set before construction, the AdMob ids are swapped for test ids and the id getters
     * return test ids instead of stored ones.
     */
    public static boolean testMode = false;
    /**
     * Set when the purchase check passes or the remote status is "3", and nothing here clears it.
     * Both managers check it before showing or loading.
     */
    public static boolean adsBlocked = false;
    /**
     * Enables the Facebook branch of both show methods and the constructor's first Facebook load.
     * A remote IsShowFB of 1 sets it; any other value clears it.
     */
    public static boolean showFacebookAds = true;
    public static boolean skipFacebookOnStart = true;
    /**
     * A show prefers Google when AppUtils.randomInt(1, 10) is at most this value: the default 10
     * passes any roll up to 10, and 0 passes no roll of 1 or more. A created but unloaded Facebook
     * interstitial overrides the roll.
     */
    public static int showPercent = 10;

    /**
     * Replaced from the remote Version and Counter tags when IsCheckUpdate is 1.
     */
    public static int version = 0;
    public static int counter = 3;

    public static boolean useNativeBanner = true;
    /**
     * True between an activity's resume and its pause. It briefly reads false while one activity
     * pauses before the next resumes.
     */
    public static boolean appInForeground = false;
    /**
     * Cleared by a show call and set again by a delay thread after adDelayMillis, or earlier when
     * a UnityAdsManager ad finishes.
     */
    public  static  boolean canShowAd =true;
    /**
     * Length of the show lock in milliseconds; 15000 is 15 seconds.
     */
    public  static  int adDelayMillis = 15000;
    /**
     * Upper bound on the constructor timer's one-second ticks. A purchase sets it to 0, so the
     * start listener is released after one tick.
     */
    public  static  int maxWaitSeconds = 3;
    public static int pendingCount = 0;

    /**
     * Destroyed and rebuilt by every loadFacebookInterstitial, so its listener always belongs to
     * the newest instance.
     */
    private static InterstitialAd facebookInterstitial;
    @SuppressLint("StaticFieldLeak")
    private static com.google.android.gms.ads.InterstitialAd googleInterstitial;

    /**
     * Both flags are set on a load failure and are never cleared here. After one failure, each
     * network counts as failed for the timer's give-up check, even if a later load succeeds.
     */
    private static boolean facebookError = false;
    private static boolean googleLoadFailed = false;

    /**
     * Listener of the show in progress. The close handler that fires tells it EAdsClosed and then
     * clears it.
     */
    private static AdEventListener startClosedListener;
    /**
     * The constructor's listener. The first interstitial to load tells it EAdsLoaded, or the timer
     * tells it EAdsClosed, and it is cleared after either, so it hears at most one of these.
     */
    private static AdEventListener startLoadedListener;
    /**
     * Told EAdsLoaded on each load but kept; it is cleared only after it hears EAdsClosed.
     */
    private static AdEventListener pendingCallback; // Callback for pending ad request
    static boolean hasFacebookError() {
        return facebookError;
    }
    /**
     * Set by the first show request and not cleared, so every later showAd goes into
     * pendingCallback, which is cleared once it has heard its close event.
     */
    private static boolean callbackPending = false; // An ad request is waiting for a response

    /**
     * Destroys and recreates the Facebook interstitial, reading the stored unit id again.
     */
    static void reloadFacebook() {
        loadFacebookInterstitial();
    }

    /**
     * Shared by the timer thread, which increments it, and the UI-thread runnables, which read it
     * and can set it to 50 to end the loop.
     */
    private int waitSeconds = 0;
    Thread timerThread = null;

    /**
     * Each construction re-initialises both SDKs, registers one more lifecycle callback, starts
     * another timer and replaces the start listener.
     */
    public InterstitialAdManager(Activity activity, AdEventListener listener) {
        startLoadedListener = listener;
        AudienceNetworkAds.initialize(MyApplication.getAppContext());
        MobileAds.initialize(MyApplication.getAppContext(), AdIds.admobAppId);
        MyApplication.instance.registerActivityLifecycleCallbacks(this);
        // A purchase shortens the wait to one tick and blocks ads. Both show methods also return
        // EAdsClosed at once when purchased.
        if(SplashActivity.isPurchased()){
            //Ads shall not be loading
            maxWaitSeconds = 0;
        }
        if (SplashActivity.isPurchased()){
            adsBlocked=true;
        }

        // With the default maxWaitSeconds of 3, the loop runs for waitSeconds 0 to 3, four ticks
        // of about one second each. The final runnable then releases the start listener if nothing
        // else has.
        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (waitSeconds<= maxWaitSeconds){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // && binds tighter than ||, so this gives up when all three networks have
                        // failed, or when at least 6 ticks have passed with the app in the
                        // background.
                        if (hasFacebookError() && googleLoadFailed && UnityAdsManager.adsFailed
                            ||         waitSeconds >= 6            &&!appInForeground) {
                            // Ends the loop at its next check unless maxWaitSeconds is 50 or more.
                            waitSeconds = 50;
                            if (startLoadedListener != null) {
                                //Interstitial is failed, call listener
                                startLoadedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                                startLoadedListener = null;
                            }
                        }
                    }
                });
                    // Incremented on the timer thread after posting, so a runnable may read a
                    // value one tick ahead.
                    waitSeconds++;
                }
                // Reached when the loop runs out or is cut short. The listener is still set only
                // if no ad has loaded and the give-up branch has not fired. Checked on the UI
                // thread, where loads report, so it is signalled once.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startLoadedListener != null) {
                            //Waiting time is over, call listener
                            startLoadedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                            startLoadedListener = null;
                        }
                    }
                });
            }
        });
        timerThread.start();

        // Done before the loads below so that they use the test ids.
        if (testMode) {
            AdIds.admobInterstitialId = AdIds.testGoogleInterstitialId;
            AdIds.googleBannerId = AdIds.admobTestBannerId;
        }

        // Ids saved from the reply take effect only where an id is read again. Each Facebook
        // reload reads the stored id, while the Google interstitial keeps the id it was created
        // with.
        new TextDownloadTask(activity,new TextCallback() {
            @Override
            public void onTextReceived(String text) {
                if (text != null) {
                    Log.d("", "Ad Status Xml---->>>>>  " + text);

                  // A reply of exactly "3", ignoring surrounding whitespace, blocks ads, and no
                  // tags are parsed.
                  if (text.trim().equals("3")){
                      adsBlocked = true;
                      Log.d("",    "    AD Block");  }
                  else if (text.contains("ShowPerc")) {
                        try {
                            Log.d("", adsBlocked +    "    AD  Not Block");
                           // Nothing below applies unless IsCheckUpdate is 1. A non-number throws
                           // NumberFormatException into the catch, and values already assigned,
                           // such as showPercent, keep their new values.
                           int current = Integer.parseInt(AppUtils.splitByTag("IsCheckUpdate",text).get(0));
                            boolean checkUpdate = current==1;
                            if (checkUpdate) {
                                String googleFullAdId = AppUtils.splitByTag("GoogleFullAd",text).get(0);
                                String googleBannerAdId = AppUtils.splitByTag("GoogleBannerAd",text).get(0);
                                String fbUnitId = AppUtils.splitByTag("FbUnitId",text).get(0);
                                int showFB = Integer.parseInt(AppUtils.splitByTag("IsShowFB",text).get(0));
                                int delayFB = Integer.parseInt(AppUtils.splitByTag("ISDelayFB",text).get(0));
                                showPercent = Integer.parseInt(AppUtils.splitByTag("ShowPerc",text).get(0));
                                int showFBOnStart = Integer.parseInt(AppUtils.splitByTag("IsShowFBonStart",text).get(0));

                                version = Integer.parseInt(AppUtils.splitByTag("Version",text).get(0));
                                counter = Integer.parseInt(AppUtils.splitByTag("Counter",text).get(0));

                                String currentGoogleFullAdId = getGoogleInterstitialId(MyApplication.getAppContext(), AdIds.admobInterstitialId);
                                String currentGoogleBannerAdId = getGoogleBannerId(MyApplication.getAppContext(), AdIds.googleBannerId);
                                String currentFacebookFullAdId = getFacebookInterstitialId(MyApplication.getAppContext());

                                // GoogleFullAd is saved as the interstitial id and GoogleBannerAd as
                                // the banner id. Ids of 10 characters or fewer are ignored, and so
                                // is any id the stored one already contains.
                                if (googleFullAdId.length() > 10
                                        && !currentGoogleFullAdId.contains(googleFullAdId)) {
                                    //New google full ad id. Save it.
                                    saveGoogleInterstitialId(MyApplication.getAppContext(), googleFullAdId);
                                }
                                if (googleBannerAdId.length() > 10
                                        && !currentGoogleBannerAdId.contains(googleBannerAdId)) {
                                    //New google banner ad id. Save it.
                                    saveGoogleBannerId(MyApplication.getAppContext(), googleBannerAdId);
                                }
                                if (fbUnitId.length() > 10
                                        && !currentFacebookFullAdId.contains(fbUnitId)) {
                                    //New facebook full ad id. Save it.
                                    saveFacebookInterstitialId(MyApplication.getAppContext(), fbUnitId);
                                }
                                // IsShowFB of 1 enables Facebook and zeroes showPercent, so with
                                // rolls of at least 1, Google is picked only when the Facebook
                                // interstitial is not loaded. Any other value disables Facebook
                                // shows and keeps the remote showPercent.
                                if (showFB == 1) {
                                    showFacebookAds = true;
                                   showPercent = 0;
                                }
                                else
                                    showFacebookAds = false;
                                // Only clears the flag; any other value leaves it as it was.
                                if(showFBOnStart == 1)
                                    skipFacebookOnStart = false;
                            }
                        } catch (Exception e) {
                            //A malformed ad status is ignored.
                        }
                    }
                }
            }
        }).execute(ServerUrls.adsVisibilityUrl);
        // Google always starts loading; Facebook loads only if it is enabled at this moment.
        loadGoogleInterstitial();
        if (showFacebookAds)
        loadFacebookInterstitial();
    }

    /**
     * The listener must not be null, since it is called directly when shows are locked or the app
     * is purchased.
     */
    static  void showStartAd(AdEventListener startClosedListener){
        if(canShowAd==false||SplashActivity.isPurchased()){
            startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
            return;
        }
        // Locks shows for adDelayMillis on a separate thread, even if nothing ends up being shown.
        canShowAd=false;
        Thread delayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(adDelayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                canShowAd=true;
            }
        });
        delayThread.start();

        callbackPending = true;
        //Want to call next activity when onAdsClosed is called. Don't call for now.
        InterstitialAdManager.startClosedListener = startClosedListener;
        // Clearing pendingCallback makes startClosedListener the listener that the close handlers
        // release.
        pendingCallback = null;
        // Unlike showAd, this also requires the app to be in the foreground.
        if (!adsBlocked && appInForeground) {
            boolean showGoogle = AppUtils.randomInt(1, 10) <= showPercent;

            // A created but unloaded Facebook interstitial forces the Google branch regardless of
            // the roll.
            if (facebookInterstitial != null && !InterstitialAdManager.facebookInterstitial.isAdLoaded() )
                showGoogle = true;


            //Should I show google?
            if (googleInterstitial != null && googleInterstitial.isLoaded() && showGoogle){
                // Starts a fresh Facebook load before Google shows, so Facebook may be ready for
                // the next show.
                if (showFacebookAds && !facebookInterstitial.isAdLoaded()) {
                    loadFacebookInterstitial();
                }
                googleInterstitial.show();
            }
            else if (facebookInterstitial != null
                    && facebookInterstitial.isAdLoaded()
                    && showFacebookAds ){

                    // Keeps Google loading while Facebook shows.
                    if (!googleInterstitial.isLoaded()) {
                        loadGoogleInterstitial();
                    }
                    facebookInterstitial.show();
                    Log.d("ADD", "FACEBOOK AD SHOW");

            } else {
                //Neither interstitial can be shown. Fall back to the custom interstitial.
                UnityAdsManager.showAd(new InterstitialListener() {
                    @Override
                    public void onAdDismissed() {
                        if (googleInterstitial != null && !googleInterstitial.isLoaded()) {
                            loadGoogleInterstitial();
                        }
                        if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
                            reloadFacebook();
                        }
                        // pendingCallback takes priority, so only one listener is released per
                        // UnityAdsManager close.
                        if (pendingCallback != null) {
                            pendingCallback.onAdEvent( AdEventListener.AdEvent.EAdsClosed);
                            pendingCallback = null;
                        } else if (InterstitialAdManager.startClosedListener != null) {
                            InterstitialAdManager.startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                            InterstitialAdManager.startClosedListener = null;
                        }
                    }

                    @Override
                    public void onAdFinished() {
                        if (googleInterstitial != null && !googleInterstitial.isLoaded()) {
                            loadGoogleInterstitial();
                        }
                        if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
                            reloadFacebook();
                        }
                        if (pendingCallback != null) {
                            pendingCallback.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                            pendingCallback = null;
                        } else if (InterstitialAdManager.startClosedListener != null) {
                            InterstitialAdManager.startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                            InterstitialAdManager.startClosedListener = null;
                        }
                        // A finished ad reopens the gate before the delay thread would; a
                        // dismissed one waits for the thread.
                        canShowAd=true;
                    }
                });
            }



        } else {
            //Ads are blocked or the app is in background. Forward call to GUI as soon as possible
            if (InterstitialAdManager.startClosedListener != null) {
                // Background or blocked: the listener is released at once, while the lock set
                // above still holds for adDelayMillis.
                InterstitialAdManager.startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                InterstitialAdManager.startClosedListener = null;
            }
        }
    }
    /**
     * The listener must not be null. Unlike showStartAd, this does not require the app to be in
     * the foreground.
     */
    public static void showAd(AdEventListener listener) {

        if(canShowAd==false||SplashActivity.isPurchased()){
            listener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
        } else {
            // Locks only when some ad is ready. If the check throws, for example because an
            // interstitial has not been created, the listener is released at once and no lock
            // thread starts.
            try {
                //fb, google or custom interstitial is loaded..
                if (facebookInterstitial.isAdLoaded() || googleInterstitial.isLoaded() || UnityAdsManager.isReady())
                    canShowAd = false;
            }catch (Exception e){
                listener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                return;
            }


            // Started even when the gate stayed open; then it only sets true a value that is
            // already true, unless another show has cleared it meanwhile.
            Thread delayThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(adDelayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    canShowAd=true;

                }
            });
            delayThread.start();
            // There is a call waiting for completion, pend this call
            if (callbackPending) {
                // Replaces any listener still waiting here, and the replaced one gets no event
                // from this class.
                pendingCallback = listener;
            } else {
                callbackPending = true;
                //Want to call next activity when onAdsClosed is called. Don't call for now.
                pendingCallback = null;
                startClosedListener = listener;
            }
            if (!adsBlocked) {

                boolean showGoogle = AppUtils.randomInt(1, 10) <= showPercent;

                if (facebookInterstitial != null  && !facebookInterstitial.isAdLoaded() )
                    showGoogle = true;

                // Google shows only when the roll allows it and neither Facebook nor
                // UnityAdsManager is ready. In effect Facebook comes first when enabled, then
                // UnityAdsManager, and Google only when both are unavailable.
                if (    googleInterstitial != null
                        && googleInterstitial.isLoaded()
                        && showGoogle

                        && !facebookInterstitial.isAdLoaded()
                        && !UnityAdsManager.isReady()) {
                    //Make sure the facebook interstitial will be loaded next time if it is possible.
                    if (showFacebookAds && !facebookInterstitial.isAdLoaded()) {
                        loadFacebookInterstitial();
                    }
                    googleInterstitial.show();
                }
                else if (facebookInterstitial != null
                        && facebookInterstitial.isAdLoaded()
                        && showFacebookAds
                ) {
                    if (!googleInterstitial.isLoaded()) {
                        loadGoogleInterstitial();
                    }
                    facebookInterstitial.show();
                    Log.d("ADD", "FACEBOOK AD SHOW");
                } else {
                    //Neither interstitial can be shown. Fall back to the custom interstitial.
                    UnityAdsManager.showAd(new InterstitialListener() {
                        @Override
                        public void onAdDismissed() {

                            if (googleInterstitial != null && !googleInterstitial.isLoaded()) {
                                loadGoogleInterstitial();
                            }
                            if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
                                reloadFacebook();
                            }
                            if (pendingCallback != null) {
                                pendingCallback.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                                pendingCallback = null;
                            } else if (startClosedListener != null) {
                                startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                                startClosedListener = null;
                            }
                        }

                        @Override
                        public void onAdFinished() {
                            if (googleInterstitial != null && !googleInterstitial.isLoaded()) {
                                loadGoogleInterstitial();
                            }
                            if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
                                reloadFacebook();
                            }
                            if (pendingCallback != null) {
                                pendingCallback.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                                pendingCallback = null;
                            } else if (startClosedListener != null) {
                                startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                                startClosedListener = null;
                            }
                            canShowAd=true;
                        }
                    });
                }

            } else {
                //Ads are blocked. Forward call to GUI as soon as possible
                if (pendingCallback != null) {
                    pendingCallback.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                    pendingCallback = null;
                } else if (startClosedListener != null) {
                    startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                    startClosedListener = null;
                }
            }
        }
    }

    /**
     * Each call destroys the previous Facebook interstitial and builds a new one with the
     * currently stored unit id, so the id follows remote updates.
     */
    private static void loadFacebookInterstitial() {
        if(facebookInterstitial != null)
            facebookInterstitial.destroy();

        facebookInterstitial = new InterstitialAd(MyApplication.getAppContext(), getFacebookInterstitialId(MyApplication.getAppContext()));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {

                // A dismissal releases pendingCallback and then startClosedListener, so both can
                // hear EAdsClosed from one close, unlike the UnityAdsManager path.
                if (pendingCallback != null) {
                    Log.d("","ADD-> else  Facebook " + "Add Closed   mCallbackHandler!");
                    pendingCallback.onAdEvent( AdEventListener.AdEvent.EAdsClosed);
                    pendingCallback = null;
                }

                // Reloads the same instance for the next show unless ads are blocked.
                if (!adsBlocked && facebookInterstitial != null)
                    facebookInterstitial.loadAd();

                if (startClosedListener != null) {
                    Log.d("","ADD->  if Facebook " + "Add Closed    mAdsClosedCallbackListenerForStart!");
                    startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                    startClosedListener = null;
                }else
                    Log.d("","ADD-> else  Facebook " + "Add Closed   mAdsClosedCallbackListenerForStart!");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("","ADD->  Facebook " + "Add Error   " + adError );
                // No retry is made here; the flag feeds the constructor timer's give-up check.
                facebookError = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // pendingCallback is told about the load but kept, so it still hears the close;
                // startLoadedListener is cleared after its one event.
                if (pendingCallback != null) {
                    Log.d("","ADD->  Facebook " + "Add loaded  mCallbackHandler");
                    pendingCallback.onAdEvent( AdEventListener.AdEvent.EAdsLoaded);
                }
                if (startLoadedListener != null) {
                    Log.d("","ADD->  Facebook " + "Add loaded  mAdsLoadedCallbackListenerForStart");
                    startLoadedListener.onAdEvent(AdEventListener.AdEvent.EAdsLoaded);
                    startLoadedListener = null;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }




        });
        if (!adsBlocked)
        facebookInterstitial.loadAd();
    }

    private static void loadGoogleInterstitial() {
        // Created only once, fixing the unit id and listener then; every call still starts another
        // load below.
        if(googleInterstitial == null) {
            googleInterstitial = new com.google.android.gms.ads.InterstitialAd(MyApplication.getAppContext());
            googleInterstitial.setAdUnitId(getGoogleInterstitialId(MyApplication.getAppContext(), AdIds.admobInterstitialId));
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (pendingCallback != null) {
                        Log.d("","ADD->  Google " + "Add loaded  mCallbackHandler");
                        pendingCallback.onAdEvent(AdEventListener.AdEvent.EAdsLoaded);
                    }
                    if (startLoadedListener != null) {
                        Log.d("","ADD->  Google " + "Add loaded  mAdsLoadedCallbackListenerForStart");
                        startLoadedListener.onAdEvent(AdEventListener.AdEvent.EAdsLoaded);
                        startLoadedListener = null;
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if (pendingCallback != null) {
                        pendingCallback.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                        pendingCallback = null;
                    }
                    if (!adsBlocked && googleInterstitial != null) {
                        // Requests the next ad for the same instance after each close unless ads
                        // are blocked.
                        AdRequest adRequest = new AdRequest.Builder().a(true).build();
                        googleInterstitial.loadAd(adRequest);
                    }
                    if (startClosedListener != null) {
                        startClosedListener.onAdEvent(AdEventListener.AdEvent.EAdsClosed);
                        startClosedListener = null;
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("","ADD->  Google ad Failed to load " + i );
                    super.onAdFailedToLoad(i);

                    googleLoadFailed = true;
                }
            });
        }

        AdRequest adRequest = new AdRequest.Builder().a(true).build();
        googleInterstitial.loadAd(adRequest);
    }

    /**
     * In test mode this returns AdIds.admobInterstitialId, which the constructor has already
     * swapped to the test id. Otherwise it returns the stored id, or defaultId when none was
     * saved.
     */
    private static String getGoogleInterstitialId(Context context, String defaultId) {
        if (testMode) return AdIds.admobInterstitialId;

        SharedPreferences sharedPreferences = context.getSharedPreferences("GOOGLE_INTERSTITIAL_AD_ID", Context.MODE_PRIVATE);
        return sharedPreferences.getString("GOOGLE_INTERSTITIAL_AD_ID", defaultId);
    }

    private static String getFacebookInterstitialId(Context context) {
        if (testMode) return AdIds.testFacebookInterstitialId;

        SharedPreferences sharedPreferences = context.getSharedPreferences("FACEBOOK_INTERSTITIAL_ID", Context.MODE_PRIVATE);
        return sharedPreferences.getString("FACEBOOK_INTERSTITIAL_ID", AdIds.fbInterstitialId1);
    }

    /**
     * apply writes to disk asynchronously, but the getters in this process see the new value at
     * once.
     */
    private void saveGoogleInterstitialId(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("GOOGLE_INTERSTITIAL_AD_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GOOGLE_INTERSTITIAL_AD_ID", value);
        editor.apply();
    }

    private void saveFacebookInterstitialId(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("FACEBOOK_INTERSTITIAL_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("FACEBOOK_INTERSTITIAL_ID", value);
        editor.apply();
    }

    private void saveGoogleBannerId(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("GOOGLE_BANNER_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GOOGLE_BANNER_ID", value);
        editor.apply();
    }

    private String getGoogleBannerId(Context context, String defaultId) {
        if (testMode) return AdIds.admobTestBannerId;

        SharedPreferences sharedPreferences = context.getSharedPreferences("GOOGLE_BANNER_ID", Context.MODE_PRIVATE);
        return sharedPreferences.getString("GOOGLE_BANNER_ID", defaultId);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        appInForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on pause rather than stop, so a transition between activities, or any activity
        // paused by another on top, counts as background.
        appInForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
