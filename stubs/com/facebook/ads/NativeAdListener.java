// Stand-in for Facebook Audience Network's NativeAdListener (not served here).
package com.facebook.ads;

public interface NativeAdListener {
    /** Failed to load. */
    void a(Ad ad, AdError adError);

    /** Loaded. */
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
