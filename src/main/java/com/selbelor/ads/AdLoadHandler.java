/*
 * Shows the given progress bar, then creates an InterstitialAdManager whose listener decides when
 * the caller's AdCallback.onDone runs. On the first load event it shows the start ad and calls
 * onDone once that ad reports closed; otherwise it calls onDone on a close event.
 */
package com.selbelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

public class AdLoadHandler {

    /**
     * Static, so one flag serves every handler; once it is true, any later event to any handler
     * goes to the else branch and calls onDone directly.
     */
    public static boolean adLoaded = false;
    private ProgressBar progressBar = null;
    private Intent intent = null;

    public void showAdWithProgress(Activity currentActivity, final ProgressBar progressBar, final AdCallback callback){

        this.progressBar = progressBar;
        this.progressBar.setVisibility(View.VISIBLE);

        new InterstitialAdManager(currentActivity, new AdEventListener() {
            @Override
            public void onAdEvent(AdEvent event) {
                if (event == AdEvent.EAdsLoaded && !adLoaded) {
                    adLoaded = true;
                    Log.d("START_ADS_HANDLER", "Add Loaded!");
                    InterstitialAdManager.showStartAd(new AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent event) {
                            if (event == AdEvent.EAdsClosed) {
                                Log.d("START_ADS_HANDLER", "Add Closed After Loaded!");
                                callback.onDone();
                            }
                        }
                    });
                }else if (event == AdEvent.EAdsClosed || adLoaded) {
                    callback.onDone();
                }
            }
        });

    }


}
