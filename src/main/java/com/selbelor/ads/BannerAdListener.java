/*
 * Receives each banner load outcome: true when a banner loaded, false when one failed.
 */
package com.selbelor.ads;

public interface BannerAdListener {
    void onBannerResult(boolean isOn);
}
