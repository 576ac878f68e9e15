/*
 * Checks three things: that the application start stores whether the Play Store installed the app;
 * that each of five screens shows a banner in its ad area only when the stored flags and the
 * network allow it, asking EEA users for consent first; and that the settings screen's
 * interstitial is shown before the screen closes. Flags are written through FastSave between a
 * screen's pause and resume, because each resume reads them again. The ad area's last child tells
 * whether a banner was added.
 */
package jad.couplephoto.aqaurium.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Ads and consent: what the app start stores, and what every screen's AdMobConsent then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    FastSave save;
    ShadowConnectivityManager network;
    NetworkInfo online;

    @Before
    public void setUp() {
        save = FastSave.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(connectivity);
        // Kept so a test that clears the active network can put the connected one back afterwards.
        online = connectivity.getActiveNetworkInfo();
    }

    @Test
    public void startStoresWhetherThePlayStoreInstalledTheApp() {
        FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
        assertEquals("stand-in-banner", EUGeneralHelper.ad_mob_banner_ad_id);
        assertEquals("stand-in-open-ads", EUGeneralHelper.ad_mob_open_ads_ad_id);
        // A default of true means only a stored false passes, not a missing key.
        assertFalse(save.getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true));

        // Setting the installer and running onCreate again makes the start read it anew; the
        // default of false at the check proves that true was stored.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        assertTrue(save.getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false));
    }

    /** The ad area of a screen as it stands after its resume. */
    static ViewGroup adArea(ActivityController<? extends Activity> screen) {
        return screen.get().findViewById(R.id.ad_layout);
    }

    static boolean showsBanner(ActivityController<? extends Activity> screen) {
        ViewGroup area = adArea(screen);
        // A banner counts only if the area is visible and not empty, and its last child is an
        // AdView.
        return area.getVisibility() == View.VISIBLE && area.getChildCount() > 0 && area.getChildAt(area.getChildCount() - 1) instanceof AdView;
    }

    @Test
    public void everyScreenShowsABannerOnlyWhenTheFlagsAllowAndAsksEeaUsersFirst() {
        Class<?>[] screens = {WallpaperSettingsActivity.class, PhotoSelection1Activity.class,
                PhotoSelection2Activity.class, WallpaperActivity.class, FrameActivity.class};
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) type);
            // With no Play Store install, no EEA flag and no consent, the first resume must hide
            // the ad area.
            save.saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false);
            save.saveBoolean(EUGeneralHelper.EEA_USER_KEY, false);
            save.saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false);
            screen.setup();
            assertEquals(type.getName(), View.GONE, adArea(screen).getVisibility());

            save.saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true);
            screen.pause().resume();
            assertTrue(type.getName(), showsBanner(screen));
            // Coming back to the screen again replaces the banner instead of adding a second.
            screen.pause().resume();
            assertEquals(type.getName(), 1, adArea(screen).getChildCount());

            save.saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true);
            screen.pause().resume();
            assertEquals(type.getName(), View.GONE, adArea(screen).getVisibility());
            save.saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false);

            // No active network hides the banner even when every flag allows it.
            network.setActiveNetworkInfo(null);
            screen.pause().resume();
            assertEquals(type.getName(), View.GONE, adArea(screen).getVisibility());
            network.setActiveNetworkInfo(online);

            // Emptying the area first means a banner left from earlier can't make the zero count
            // pass.
            adArea(screen).removeAllViews();
            save.saveBoolean(EUGeneralHelper.EEA_USER_KEY, true);
            screen.pause().resume();
            assertEquals(0, adArea(screen).getChildCount());
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(consent.isShowing());
            // The negative button is No, which stores the non-personalised flag true and marks
            // consent set.
            consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Idles the main looper so work posted by the click has run before the flags are read.
            HostSurface.frames(1);
            assertTrue(save.getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false));
            assertTrue(save.getBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false));
            screen.pause().resume();
            assertTrue(type.getName(), showsBanner(screen));
        }
    }

    @Test
    public void withAdsOnARowAndBackShowTheInterstitialFirst() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        save.saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true);
        ActivityController<WallpaperSettingsActivity> controller = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
        WallpaperSettingsActivity settings = controller.get();
        InterstitialAd ad = HostSurface.field(settings, "ad_mob_interstitial");
        // The settings screen loads its interstitial during setup when the Play Store flag is set.
        assertTrue(ad.isLoaded());

        WallpaperSettingsActivityTest.click(settings, "wallpaper_frame");
        // Opening the frame screen uses up the loaded ad, and the next started activity is
        // FrameActivity.
        assertFalse(ad.isLoaded());
        assertEquals(FrameActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        // The field is read again because the resume leaves a new, loaded interstitial in it.
        ad = HostSurface.field(settings, "ad_mob_interstitial");
        assertTrue(ad.isLoaded());
        AdListener screenListener = HostSurface.field(ad, "listener");
        boolean[] finishingWhenShown = {true};
        // Wraps the screen's own listener: opening records whether the screen was already
        // finishing, and closing passes on to the screen's handler.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                finishingWhenShown[0] = settings.isFinishing();
            }

            @Override
            public void onAdClosed() {
                screenListener.onAdClosed();
            }
        });
        // Back must show the ad while the screen is still open, and only the ad's close finishes
        // the screen.
        settings.onBackPressed();
        assertFalse(finishingWhenShown[0]);
        assertFalse(ad.isLoaded());
        assertTrue(settings.isFinishing());
    }
}
