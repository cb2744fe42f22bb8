// Stand-in for Play Billing's Purchase (not served here): one owned product.
package com.android.billingclient.api;

public class j {
    private final String sku;
    private final String token;
    private final int state;
    private final boolean acknowledged;

    public j(String sku, String token, int state, boolean acknowledged) {
        this.sku = sku;
        this.token = token;
        this.state = state;
        this.acknowledged = acknowledged;
    }

    public String a() {
        return sku;
    }

    public String b() {
        return token;
    }

    /** Purchase state (1 purchased). */
    public int c() {
        return state;
    }

    /** Developer payload: none. */
    public String d() {
        return "";
    }

    public boolean e() {
        return acknowledged;
    }
}
