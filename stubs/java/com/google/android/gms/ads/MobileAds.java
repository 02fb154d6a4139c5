/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here. An ad service is not rebuilt:
 * no ad ever loads, and every load answers through the app's failure callback.
 */
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
