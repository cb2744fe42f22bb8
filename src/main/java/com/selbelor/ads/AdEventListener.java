package com.selbelor.ads;

/**
 * Ads send this event when an ad is loaded or closed.
 */
public interface AdEventListener {

    /**
     * Every request ends with EAdsClosed; EAdsLoaded only signals that an ad is ready.
     */
    public enum AdEvent {EAdsLoaded, EAdsClosed}

    void onAdEvent(AdEvent event);
}
