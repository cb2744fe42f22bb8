/*
 * Declares one no-argument callback, onDone, that returns nothing.
 */
package com.selbelor.ads;

public interface AdCallback {
    void onDone();
}
