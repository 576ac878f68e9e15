/*
 * Runs the live wallpaper's settings screen: preferences from photo_frame_setting, a preview
 * button, and banner and interstitial ads. Four preference rows and the back key first store a
 * destination in action_name and then call ShowAdMobInterstitialAd. When an interstitial shows,
 * its onAdClosed callback runs NextScreen; otherwise NextScreen runs at once. NextScreen reads
 * action_name to finish the activity or open the matching screen. Each onResume repeats the
 * consent check, which reloads both ads when allowed, and public static fields expose this
 * instance, the chosen photo slot and the preference key strings.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

@SuppressWarnings("deprecation")
public class WallpaperSettingsActivity extends AppCompatSettingsActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {


    private static final int IMAGE_PICK1 = 1;
    private static final int IMAGE_PICK2 = 2;

    /**
     * Holds the destination to open once any interstitial is done. Each click sets it before
     * calling ShowAdMobInterstitialAd, and NextScreen compares it with the constants below,
     * ignoring case. It starts as "back".
     */
    String action_name = "back";
    String BACK = "back";
    String PHOTO_SELECTION_1 = "photo_selection_1";
    String PHOTO_SELECTION_2 = "photo_selection_2";
    String BACKGROUND_SELECTION = "background_selection";
    String FRAME_SELECTION = "frame_selection";

    /**
     * Assigned the most recently created instance in onCreate and never cleared here.
     */
    public static Activity settings_activity;
    /**
     * Set to 1 or 2 just before the matching photo-selection screen starts, and 0 until then.
     */
    public static int click_image;
    public static File image_file1;
    Button btn_preview;

    public static String photo_key1 = "selcted_photo1";
    public static String photo_key2 = "selcted_photo2";
    /**
     * These four keys must match keys in photo_frame_setting: findPreference returns null for an
     * unknown key, and the setOnPreferenceClickListener call in onCreate then throws.
     */
    public static String wallpaper_choose_image_key1 = "wallpaper_choose_photo1";
    public static String wallpaper_choose_image_key2 = "wallpaper_choose_photo2";
    public static String wallpaper_background_key = "wallpaper_background";
    public static String wallpaper_choose_frame_key = "wallpaper_frame";

    Animation push_animation;
    /**
     * Raw display size in pixels, read once in onCreate through the deprecated Display getters.
     */
    int width, height;
    public static String wallpaper_position_key = "wallpaper_frame_position";


    private ListPreference list_pref_bubble_color, list_pref_background, list_pref_bubble_moving_direction, list_pref_bubble_number, list_pref_bubble_speed;
    public static String wallpaper_bubble_number_key = "wallpaper_bubble_number";
    public static String wallpaper_bubble_moving_direction_key = "wallpaper_bubble_moving_direction";

    public static String wallpaper_fish_number_key = "wallpaper_fish_number";
    public static String wallpaper_fish_right_image_key = "wallpaper_fish_right_image";
    public static String wallpaper_fish_left_image_key = "wallpaper_fish_left_image";
    public static String wallpaper_fish_moving_direction_key = "wallpaper_fish_moving_direction";
    public static String wallpaper_fish_falling_speed_key = "wallpaper_fish_falling_speed";

    public static String wallpaper_bubble_image_key = "wallpaper_bubble_image";
    public static String wallpaper_bubble_falling_speed_key = "wallpaper_bubble_falling_speed";

    RelativeLayout rel_ad_layout;
    AdView adView;

    //preferences
    Preference pref_choose_image1, pref_choose_image2, pref_background, pref_frame;

    //Ads
    AdRequest banner_adRequest, interstitial_adRequest;
    /**
     * Null until AdsProcess loads one; ShowAdMobInterstitialAd treats null as no ad and moves
     * straight on.
     */
    InterstitialAd ad_mob_interstitial;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the theme must be set before any content is, which is why they
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.PreferenceTheme);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.photo_frame_setting);

        setContentView(R.layout.activity_preference);

        settings_activity = this;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detections set installs a VM policy that checks nothing, replacing the
        // process-wide policy that was active before.
        StrictMode.setVmPolicy(builder.build());

        btn_preview = findViewById(R.id.btn_preview);

        getListView().setSelector(R.drawable.setting_list_row_selector);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        WindowManager window_manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        width = window_manager.getDefaultDisplay().getWidth();
        height = window_manager.getDefaultDisplay().getHeight();


        //Get Preference listener
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registers this activity as a listener, but its onSharedPreferenceChanged body is empty,
        // so a changed value triggers no work here.
        myPrefs.registerOnSharedPreferenceChangeListener(this);

        pref_choose_image1 = findPreference(wallpaper_choose_image_key1);
        pref_choose_image2 = findPreference(wallpaper_choose_image_key2);
        pref_background = findPreference(wallpaper_background_key);
        pref_frame = findPreference(wallpaper_choose_frame_key);

        // All four rows use the same gating. The interstitial is tried only when
        // GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS is false; any other combination
        // opens the screen directly. For example, with those two flags and a loaded ad, the ad
        // shows and the photo screen opens when it closes.
        pref_choose_image1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                action_name = PHOTO_SELECTION_1;

                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        PhotoSelection1Screen();
                    }
                } else {
                    PhotoSelection1Screen();
                }
                // Returning false reports the click as not consumed, so the Preference's own click
                // handling, such as starting an attached intent, still goes ahead.
                return false;
            }
        });

        pref_choose_image2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Same gating as the first row; NextScreen maps PHOTO_SELECTION_2 to
                // PhotoSelection2Screen.
                action_name = PHOTO_SELECTION_2;

                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        PhotoSelection2Screen();
                    }
                } else {
                    PhotoSelection2Screen();
                }
                return false;
            }
        });

        pref_background.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Leads to WallpaperActivity, the background grid, either directly or after the ad
                // closes.
                action_name = BACKGROUND_SELECTION;

                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        WallpapersScreen();
                    }
                } else {
                    WallpapersScreen();
                }
                return false;
            }
        });

        pref_frame.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Leads to FrameActivity by the same route as the rows above.
                action_name = FRAME_SELECTION;

                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowAdMobInterstitialAd();
                    } else {
                        FramesScreen();
                    }
                } else {
                    FramesScreen();
                }
                return false;
            }
        });
        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts and the preview opens in the same call, so the launch does
                // not wait for the animation to finish.
                v.startAnimation(push_animation);
                PreviewScreen();

            }
        });
    }

    private void PreviewScreen() {
        // The preview has no ad gating, unlike the preference rows and the back key.
        Intent intent_preview = new Intent(WallpaperSettingsActivity.this, PreviewActivity.class);
        startActivity(intent_preview);
    }

    private void openLink(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW
        // for the parsed URI.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(link);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so it gets the same interstitial
            // gating as the back key; super.onOptionsItemSelected still runs afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The rows use the anonymous listeners set in onCreate; this method reports no click as
        // consumed.
        return false;
    }

    @Override
    protected void onResume() {
        // Because the consent check runs on every resume, each resume with ads allowed rebuilds
        // the banner and starts a fresh interstitial load.
        super.onResume();

        //AdMob
        AdMobConsent();
    }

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

    /**
     * The interstitial is loaded only here. On the consent, offline and REMOVE_ADS paths,
     * ad_mob_interstitial keeps its last value, which is null on the first pass.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Only the layout is hidden; an interstitial loaded on an earlier pass is kept and can
        // still show on the next click.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // The same non-personalized extra is used as for the interstitial below, and it is
        // attached under the same SHOW_NON_PERSONALIZE_ADS flag.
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

        // For example, 720 px at density 2.0 gives exactly 360 dp; fractions are dropped by the
        // cast.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void LoadAdMobInterstitialAd() {
        // Each call replaces the previous InterstitialAd with a new one and starts its load. Any
        // exception is printed, and the field keeps whatever state it reached before the throw.
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.e("Interstitial Ad Error :", adError.getCode() + "  " + adError.getMessage());
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After an ad, navigation happens here: the pending action_name is carried out
                    // once the user dismisses the ad.
                    NextScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // BackScreen finishes the activity, after the interstitial closes when ads are on. Unlike
        // the row clicks, this path does not check GOOGLE_PLAY_STORE_USERS_ONLY.
        action_name = BACK;

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowAdMobInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                // ProcessLifecycleOwner tracks the whole app. A state of at least STARTED means
                // one of its activities is visible, so the ad is not shown while the app is in the
                // background.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    ad_mob_interstitial.show();
                } else {
                    NextScreen();
                }
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    /**
     * Matches action_name against the five constants, ignoring case; a value that matches none
     * does nothing. For example, after a tap on the background row, "background_selection" selects
     * WallpapersScreen.
     */
    private void NextScreen() {
        if (action_name.equalsIgnoreCase(BACK)) {
            BackScreen();
        } else if (action_name.equalsIgnoreCase(PHOTO_SELECTION_1)) {
            PhotoSelection1Screen();
        } else if (action_name.equalsIgnoreCase(PHOTO_SELECTION_2)) {
            PhotoSelection2Screen();
        } else if (action_name.equalsIgnoreCase(BACKGROUND_SELECTION)) {
            WallpapersScreen();
        } else if (action_name.equalsIgnoreCase(FRAME_SELECTION)) {
            FramesScreen();
        }
    }

    private void BackScreen() {
        finish();
    }

    private void PhotoSelection1Screen() {
        // Set before startActivity so the started screen reads 1 from this field.
        click_image = 1;
        Intent photo_selection1_screen = new Intent(WallpaperSettingsActivity.this, PhotoSelection1Activity.class);
        startActivity(photo_selection1_screen);
    }

    private void PhotoSelection2Screen() {
        // Written as 2 before the launch, by the same rule as slot 1.
        click_image = 2;
        Intent photo_selection2_screen = new Intent(WallpaperSettingsActivity.this, PhotoSelection2Activity.class);
        startActivity(photo_selection2_screen);
    }

    private void WallpapersScreen() {
        Intent wallpaper_screen = new Intent(WallpaperSettingsActivity.this, WallpaperActivity.class);
        startActivity(wallpaper_screen);
    }

    private void FramesScreen() {
        // This screen is not finished, so pressing back in FrameActivity returns here.
        Intent frame_screen = new Intent(WallpaperSettingsActivity.this, FrameActivity.class);
        startActivity(frame_screen);
    }

}
