// Stand-in for Facebook Audience Network's InterstitialAd (not served here): a load reports loaded, a show reports dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener hears loaded on the main thread. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = true;
            listener.a(this);
        });
    }

    /** Destroys. */
    public void b() {
        listener = null;
        loaded = false;
    }

    /** Is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows a loaded ad; the listener hears dismissed on the main thread. */
    public void d() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.e(this);
        });
    }
}
