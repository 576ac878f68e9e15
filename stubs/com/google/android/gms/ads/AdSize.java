/*
 * Stand-in for Google Mobile Ads, an ad service not rebuilt here: a banner size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * The height in dp that the stand-in gives an anchored banner.
     */
    private static final int BANNER_HEIGHT = 50;
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }
}
