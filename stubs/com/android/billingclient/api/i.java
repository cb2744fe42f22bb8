// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served here).
package com.android.billingclient.api;

public interface i {
    void a(f billingResult, String purchaseToken);
}
