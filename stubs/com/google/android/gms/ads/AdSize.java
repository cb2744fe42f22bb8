// Stand-in for Google Mobile Ads' AdSize (not served here): the standard banner, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class d_2 {
    public static final d_2 a = new d_2();

    /** Height in pixels. */
    public int a(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
