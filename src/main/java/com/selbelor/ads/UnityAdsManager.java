/*
 * Wraps Unity Ads for a single placement, "video": initUnityAds initializes the SDK with
 * unityGameId and stores the activity, and showAd later uses that activity, so initialization must
 * come first. The listener reports the end of a shown ad to the callback that showAd stored.
 */
package com.selbelor.ads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsManager {

    private static boolean testMode = false;
    private static Activity activity;
    public UnityAdsListener listener = null;
    public InterstitialListener callback = null;
    public static UnityAdsManager instance;
    public static UnityAdsManager getInstance(){
        if(instance == null){
            instance = new UnityAdsManager();
        }
        return instance;
    }

    public static boolean adsFailed = false;


    public void initUnityAds(final Activity currentActivity){

         listener = new UnityAdsListener();
         activity = currentActivity;
         UnityAds.initialize(activity, AdIds.unityGameId, listener, testMode);
    }

    public static boolean isReady(){
        if(UnityAds.isReady("video")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * When the placement is not ready, onAdFinished is called at once and no ad is shown; the
     * callback remains stored, so a later finish event would still reach it through onAdDismissed.
     */
    public static void showAd(InterstitialListener callback){
        getInstance().callback = callback;
        if(UnityAds.isReady("video")) {
            UnityAds.show(activity, "video");
        }else{
            callback.onAdFinished();
        }
    }

    /**
     * Being an inner class, it reads the callback of the instance whose initUnityAds created it,
     * so initUnityAds must be called on getInstance() for showAd's callback to be seen.
     */
    private class UnityAdsListener implements IUnityAdsListener{

        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
            if(callback != null){
                callback.onAdDismissed();
                callback = null;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            adsFailed = true;
        }
    }

}
