/*
 * Stand-in for Google Mobile Ads, an ad service not rebuilt here: a banner with no ad server. Once
 * loaded it fills its size with a plain labelled strip, so the screen shows where the ad stands.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad: " + adUnitId);
    }

    /** Nothing loads in the background here, so there is nothing to stop; the strip goes blank. */
    public void destroy() {
        setText(null);
        setBackground(null);
    }
}
