// Stand-in for Play Billing's BillingClientStateListener (not served here).
package com.android.billingclient.api;

public interface d {
    /** Disconnected. */
    void a();

    /** Setup finished. */
    void a(f billingResult);
}
