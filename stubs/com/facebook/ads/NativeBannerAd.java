// Stand-in for Facebook Audience Network's NativeBannerAd (not served here): a native ad without media.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends p {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Registers the views for clicks; there is nothing to click through to. */
    public void a(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
