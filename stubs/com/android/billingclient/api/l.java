// Stand-in for Play Billing's PurchasesUpdatedListener (not served here).
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void a(f billingResult, List<j> purchases);
}
