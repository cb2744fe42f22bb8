// Stand-in for Play Billing's BillingFlowParams (not served here): carries nothing.
package com.android.billingclient.api;

public class e {
    public static Builder j() {
        return new Builder();
    }

    public static class Builder {
        public Builder a(m skuDetails) {
            return this;
        }

        /** Builds. */
        public e a() {
            return new e();
        }
    }
}
