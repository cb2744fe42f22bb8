// Stand-in for Play Billing's SkuDetailsParams (not served here): carries nothing.
package com.android.billingclient.api;

import java.util.List;

public class n {
    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        public a_2 a(List<String> skus) {
            return this;
        }

        public a_2 a(String skuType) {
            return this;
        }

        /** Builds. */
        public n a() {
            return new n();
        }
    }
}
