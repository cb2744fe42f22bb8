// Stand-in for Google Mobile Ads' AdListener (not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load. */
    public void a(int errorCode) {
    }

    /** Closed. */
    public void c() {
    }
}
