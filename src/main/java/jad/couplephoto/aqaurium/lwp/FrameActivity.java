/*
 * Shows a two-column grid of frame thumbnails through FrameAdapter and fills the shared list with
 * fifteen entries. On every resume, it decides from FastSave flags whether to show a banner ad.
 * The decision runs in this order: ads removed → hide; offline → hide; EEA user without a recorded
 * consent → start the consent flow; otherwise AdsProcess, which loads a banner only when
 * GOOGLE_PLAY_STORE_USERS_ONLY is true. A loaded banner replaces any earlier one in the ad layout.
 * Pressing back finishes the activity.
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

public class FrameActivity extends AppCompatActivity {

    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    AdView adView;

    RecyclerView frame_recyclerview;
    FrameAdapter mAdapter;
    /**
     * FrameAdapter keeps this same list object, so entries added here are what the grid shows.
     */
    List<model_wallpaper> frame = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        frame_recyclerview = findViewById(R.id.frame_recyclerview);
        mAdapter = new FrameAdapter(frame, this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        frame_recyclerview.setHasFixedSize(true);
        frame_recyclerview.setLayoutManager(manager);
        frame_recyclerview.setAdapter(mAdapter);
        // The list is filled after setAdapter without a notify call. The entries still appear
        // because the adapter reads this same list and no layout pass has run yet inside onCreate.
        add_frame();
    }

    private void add_frame() {
        // Fifteen entries match the fifteen drawables in FrameAdapter.frame. Each carries the same
        // value, since the adapter picks images by position only.
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
        frame.add(new model_wallpaper(R.id.name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes to consent or ad removal made on another screen take
        // effect when the user returns here.
        AdMobConsent();
    }

    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                // Only users flagged as EEA need a recorded consent before ads load. Everyone else
                // goes straight to AdsProcess.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        // No banner is loaded in this pass. The consent flow is started instead.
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
        // The flag defaults to false, so unless it has been set, the ad area is hidden rather than
        // filled.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // The bundle is always built, but it is attached only when non-personalized ads are
        // requested. The "npa" extra of "1" asks AdMob for non-personalized ads.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            banner_adRequest = new AdRequest.Builder()
                    .build();
        }

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        // This runs on every resume: the banner of the one before is destroyed and replaced.
        if (adView != null) {
            adView.destroy();
            rel_ad_layout.removeView(adView);
        }
        adView = new AdView(this);
        // Size and ad unit must be set on a fresh AdView before loadAd. This is why a new view is
        // created each time instead of reusing the old one.
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.addView(adView);
    }

    /**
     * Determine the adaptive banner size for the current screen width.
     */
    private AdSize getAdSize() {
        // Screen width in dp is used as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The screen width in pixels is divided by the density to get dp. For example, 1080 px at
        // density 3.0 gives 360 dp; the cast truncates any fraction.
        int adWidth = (int) (widthPixels / density);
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
