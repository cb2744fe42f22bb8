/*
 * Holds the ad identifiers as public static, non-final strings that the ad classes read when they
 * need them; UnityAdsManager, for one, passes unityGameId to UnityAds.initialize.
 */
package com.selbelor.ads;

public class AdIds {

    public static String fbBannerId1 = "YOUR_FB_BANNER_ID_1";
    public static String fbBannerId2 = "YOUR_FB_BANNER_ID_2";
    public static String fbInterstitialId1 = "YOUR_FB_INTERSTITIAL_ID_1";
    public static String fbNativePlacementId = "YOUR_PLACEMENT_ID";
    public static String fbRewardPlacementId = "YOUR_PLACEMENT_ID";
    public static String fbInterstitialId2 = "YOUR_FB_INTERSTITIAL_ID_2";
    /**
     * The part after '#' in these two values is written out as a literal copy of other fields'
     * values, so reassigning fbInterstitialId1 or fbNativePlacementId does not change them.
     */
    public static String testFacebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_FB_INTERSTITIAL_ID_1";
    public static String testNativePlacementId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";

    public static String admobTestBannerId = "ca-app-pub-3940256099942544/6300978111";

    //Admob Ids
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String googleBannerId = "YOUR_ADMOB_BANNER_ID";
    public static String testGoogleInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static String admobRewardedId = "YOUR_ADMOB_REWARDED_ID";
    public static String admobTestRewardedId = "ca-app-pub-3940256099942544/5224354917";

    //Unity Ads Ids
    public static String unityGameId = "YOUR_UNITY_GAME_ID";
}
