/*
 * Stand-in for Google Mobile Ads' AdMob adapter, an ad service not rebuilt here: the app only
 * names this class as the key of its extras bundle.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
