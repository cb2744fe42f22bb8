// Stand-in for Play Billing's SkuDetails (not served here): a product and its price.
package com.android.billingclient.api;

public class m {
    private final String sku;
    private final String price;

    public m(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String a() {
        return sku;
    }

    public String c() {
        return price;
    }
}
