// Test-only: puts owned purchases in the billing stand-in, the one way an account becomes paid.
package com.android.billingclient.api;

public class PaidAccount {
    public static void own(String... skus) {
        b.owned.clear();
        for (String sku : skus) b.owned.add(new j(sku, sku + "-token", 1, true));
    }
}
