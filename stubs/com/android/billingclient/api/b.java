// Stand-in for Play Billing's BillingClient (not served here): connects with OK, owns nothing, has no products, and a purchase answers "user cancelled".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class b {
    /** The purchases the account owns: none, unless a test in this package adds one. */
    static final List<j> owned = new ArrayList<>();

    private final l listener;

    private b(l listener) {
        this.listener = listener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private l listener;

        /** Enables pending purchases. */
        public Builder a() {
            return this;
        }

        public Builder a(l listener) {
            this.listener = listener;
            return this;
        }

        /** Builds. */
        public b b() {
            return new b(listener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Connects; the listener hears setup finished with OK (0) on the main thread. */
    public void a(d stateListener) {
        post(() -> stateListener.a(new f(0)));
    }

    /** Queries the owned purchases of a type. */
    public Purchases a(String skuType) {
        return new Purchases(new ArrayList<>(owned));
    }

    /** Queries products: none. */
    public void a(n params, o skuListener) {
        post(() -> skuListener.a(new f(0), new ArrayList<>()));
    }

    /** Launches a purchase: the purchases listener hears USER_CANCELED (1) with no purchases. */
    public void a(Activity activity, e params) {
        post(() -> listener.a(new f(1), null));
    }

    /** Acknowledges: OK (0) for an owned purchase's token, else ITEM_NOT_OWNED (8). */
    public void a(h params, i ackListener) {
        int code = 8;
        for (j purchase : owned) {
            if (purchase.b().equals(params.token)) code = 0;
        }
        f result = new f(code);
        post(() -> ackListener.a(result, params.token));
    }

    public static class Purchases {
        public final List<j> list;

        public Purchases(List<j> list) {
            this.list = list;
        }

        public List<j> a() {
            return list;
        }
    }
}
