// Stand-in for Facebook Audience Network's InterstitialAdListener (not served here).
package com.facebook.ads;

public interface InterstitialAdListener {
    /** Failed to load. */
    void a(Ad ad, AdError adError);

    /** Loaded. */
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    /** Dismissed. */
    void e(Ad ad);
}
