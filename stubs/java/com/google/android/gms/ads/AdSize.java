/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** A banner of the given width in dp; no banner ever shows. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
