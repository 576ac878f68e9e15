/*
 * Stand-in for Google Mobile Ads, an ad service not rebuilt here: there is no ad server and
 * nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
