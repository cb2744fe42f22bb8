// Stand-in for Facebook Audience Network's ad settings (not served here): the settings calls record nothing.
package com.facebook.ads;

import android.content.Context;

public class g {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
