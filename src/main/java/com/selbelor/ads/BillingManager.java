/*
 * Runs the in-app purchase of a single product, productId, through the billing client and records
 * success with SplashActivity.markPurchased. initBilling builds the client and starts its
 * connection; when the connection reports code 0 it calls querySkuDetails, whose callback stores
 * the product's details and price. launchPurchaseFlow needs those stored details, so it should run
 * only after that callback. Purchase results come back through the listener into handlePurchase,
 * which marks the product purchased once its acknowledgement returns code 0.
 */
package com.selbelor.ads;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.selbelor.gurunanakstories.SplashActivity;
import com.selbelor.mmit_utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    private com.android.billingclient.api.b billingClient;
    /**
     * Written by the details callback for productId and read elsewhere; it stays empty until that
     * callback has run with code 0.
     */
    public static String price="";

    public static BillingManager instance;
    public static BillingManager getInstance(){
        if(instance == null){
            instance = new BillingManager();
        }
        return instance;
    }

    final String productId = "life_time_free";
    com.android.billingclient.api.m skuDetails = null;

    public void initBilling(Activity activity){
        // Establish connection to billing client

        l purchasesUpdatedListener = new l() {
            @Override
            public void a(com.android.billingclient.api.f billingResult, List<j> purchases) {
                int responseCode = billingResult.a();
                // Each reported purchase goes to handlePurchase, but only when the result code is
                // 0 and the list is not null.
                if (responseCode == 0 && purchases != null) {
                    for (j purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
            }
        };

        billingClient = com.android.billingclient.api.b.a(activity).a().a(purchasesUpdatedListener).b();

        billingClient.a(new com.android.billingclient.api.d() {
            @Override
            public void a() {

            }

            @Override
            public void a(com.android.billingclient.api.f billingResult) {
                int responseCode = billingResult.a();
                if (responseCode == 0) {
                    // The billing client is ready.
                    Log.w("Billing is ready","billing is ready");

                    // Details are requested only from here, after the connection reports code 0,
                    // so skuDetails stays null if the connection never gets ready.
                    querySkuDetails();
                };


            }
        });


        // Runs right after the connection is started, without waiting for its callback; any
        // exception is swallowed, so a failure here leaves the product unmarked.
        try{
            List<j> purchases = billingClient.a("inapp").a();
            if(purchases!=null && purchases.size()>0) {
                for (int i = 0; i < purchases.size(); i++) {
                    // A purchase counts when the value from its a() contains productId; each match
                    // marks the product purchased and shows the toast again.
                    if(purchases.get(i).a().contains(productId)){
                        SplashActivity.markPurchased();
                        AppUtils.showToast("Thanks to buy. Please restart app..");
                    }
                }
            }
        }catch (Exception e){}

    }

    void handlePurchase(j purchase) {
        // Acknowledges only when c() returns 1 and e() is false; the product is marked purchased
        // only after the acknowledgement callback reports code 0.
        if (purchase.c()==1 && !purchase.e()) {
            com.android.billingclient.api.h acknowledgePurchaseParams =
                    com.android.billingclient.api.h.c().a(purchase.b()).b(purchase.d()).a();
            billingClient.a(acknowledgePurchaseParams,  new com.android.billingclient.api.i() {
                @Override
                public void a(com.android.billingclient.api.f billingResult, String s) {
                  if(billingResult.a()==0){
                      AppUtils.showToast("Thanks to buy. Please restart app..");
                      SplashActivity.markPurchased();
                  }
                }
            });
        }
    }

    public void launchPurchaseFlow(Activity activity){
        com.android.billingclient.api.e flowParams = com.android.billingclient.api.e.j()
                .a(skuDetails) // skuDetails fetched from query
                .a();
        billingClient.a(activity,flowParams);
    }



    public void querySkuDetails() {
        List<String> ids = new ArrayList<>();
        ids.add(productId);
        com.android.billingclient.api.n.a_2 params =  com.android.billingclient.api.n.c();
        params.a(ids).a("inapp");
        billingClient.a(params.a(),  new o() {
            @Override
            public void a(com.android.billingclient.api.f billingResult, List<m> skuDetailsList) {
                int responseCode = billingResult.a();
                if (responseCode == 0 && skuDetailsList != null) {
                    for (m skuDetails : skuDetailsList) {
                        // process the skuDetails
                        String sku = skuDetails.a();
                        String price = skuDetails.c();
                        // Only the entry matching productId is kept; if the list held it more than
                        // once, the last one would win.
                        if (productId.equals(sku)) {
                            BillingManager.this.price = price;
                            BillingManager.this.skuDetails = skuDetails;
                        }
                    }
                }
            }
        });
    }


}
