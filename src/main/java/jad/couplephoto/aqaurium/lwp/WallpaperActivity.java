/*
 * Shows a two-column grid of wallpaper entries above a banner ad area. onCreate attaches
 * DigitalBackgroundAdapter over the wallpapers list, then fills that list. Each onResume runs
 * AdMobConsent, which uses FastSave flags to hide the ad area, start the EU consent flow, or go
 * through AdsProcess to LoadAdMobBannerAd. The banner's request type and width come from the
 * stored flags and the current screen width.
 */
package jad.couplephoto.aqaurium.lwp;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jad.couplephoto.aqaurium.lwp.model.model_wallpaper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity {
    RecyclerView bg_recyclerview;
    /**
     * The adapter is built over this list in onCreate, and add_wallpaper appends to it afterwards.
     */
    List<model_wallpaper> wallpapers = new ArrayList<model_wallpaper>();
    DigitalBackgroundAdapter backgroundAdapter;
    RelativeLayout rel_ad_layout;
    AdView adView;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        bg_recyclerview = findViewById(R.id.bg_recyclerview);
        backgroundAdapter = new DigitalBackgroundAdapter(wallpapers,WallpaperActivity.this);
        // A span count of 2 puts two cells in each row, so the fourteen entries from add_wallpaper
        // fill seven rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        bg_recyclerview.setHasFixedSize(true);
        bg_recyclerview.setLayoutManager(gridLayoutManager);
        bg_recyclerview.setAdapter(backgroundAdapter);

        add_wallpaper();
    }

    private void add_wallpaper() {
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
        wallpapers.add(new model_wallpaper(R.id.name));
    }

    @Override
    protected void onResume() {
        // The ad check runs on every resume, so a consent answer or a purchase made on another
        // screen takes effect on return. Each pass that loads a banner replaces the one before.
        super.onResume();

        //AdMob
        AdMobConsent();
    }

    /**
     * The checks run in this order. REMOVE_ADS set to true, or no connection, hides the ad area.
     * An EEA user with no stored consent goes to EUGeneralClass.DoConsentProcess, and no banner
     * loads on this pass. Everyone else reaches AdsProcess. Every flag defaults to false when
     * unset, so a fresh install counts as a non-EEA user with ads enabled.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // A banner loads only when GOOGLE_PLAY_STORE_USERS_ONLY is stored as true; otherwise the
        // ad area is hidden even after consent.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // The layout must contain R.id.ad_layout, or setVisibility throws a NullPointerException.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // "npa" set to "1" is the AdMob extra that asks for non-personalized ads; it is attached
        // only when SHOW_NON_PERSONALIZE_ADS is true, and otherwise a plain request is built.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();
        }

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // This runs on every resume: the banner of the one before is destroyed and replaced.
        if (adView != null) {
            adView.destroy();
            rel_ad_layout.removeView(adView);
        }
        adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp and truncates the result: 1080 px at density 2.75 gives 392.7, so
        // adWidth is 392.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the anchored banner's height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
