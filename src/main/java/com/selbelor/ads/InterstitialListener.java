package com.selbelor.ads;

/**
 * Called when an interstitial is dismissed or finished.
 */
public interface InterstitialListener {

    void onAdDismissed();

    /**
     * Both callbacks end a fallback show; only onAdFinished allows ads again at once.
     */
    void onAdFinished();

}
