// Stand-in for Play Billing's AcknowledgePurchaseParams (not served here): the purchase token.
package com.android.billingclient.api;

public class h {
    final String token;

    private h(String token) {
        this.token = token;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder a(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        /** Developer payload; not kept. */
        public Builder b(String developerPayload) {
            return this;
        }

        /** Builds. */
        public h a() {
            return new h(token);
        }
    }
}
