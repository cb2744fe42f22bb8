// Stand-in for Facebook Audience Network's NativeAd (not served here): a load reports loaded; the ad has no text of its own.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class p implements Ad {
    private NativeAdListener listener;

    public p(Context context, String placementId) {
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener hears loaded on the main thread. */
    public void h() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a(this);
        });
    }

    /** Destroys. */
    public void i() {
        listener = null;
    }

    /** Unregisters the views; none are kept. */
    public void t() {
    }

    /** Has a call to action. */
    public boolean k() {
        return false;
    }

    /** Title. */
    public String m() {
        return "";
    }

    /** Body. */
    public String n() {
        return "";
    }

    /** Call to action. */
    public String o() {
        return "";
    }

    /** Social context. */
    public String p() {
        return "";
    }

    /** Sponsored label. */
    public String q() {
        return "";
    }

    /** Registers the views for clicks; there is nothing to click through to. */
    public void a(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
