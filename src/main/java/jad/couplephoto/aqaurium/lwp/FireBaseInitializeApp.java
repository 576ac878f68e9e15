/*
 * Sets up process-wide state when the app starts. The static block loads the native library,
 * attachBaseContext installs MultiDex, and onCreate then initializes ads and FastSave, opens the
 * shared stores, fills the EUGeneralHelper ad ids from a native string and saves whether a Play
 * Store installer was used.
 */
package jad.couplephoto.aqaurium.lwp;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    private static FireBaseInitializeApp fire_base_app;

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;

        MobileAds.initialize(getApplicationContext());

        FastSave.init(getApplicationContext());
        // The stores that the pickers, the preview and the wallpaper service share; the system may
        // start the wallpaper with no screen opened.
        StartActivity.openStores(getApplicationContext());

        // The native string needs at least seven parts split by "::", in the order pub, app,
        // banner, rectangle, interstitial, native, open-ads. Fewer parts throw
        // ArrayIndexOutOfBoundsException during startup.
        String adMobId[] = StringADMobCode().split("::");
        EUGeneralHelper.ad_mob_pub_id = adMobId[0];
        EUGeneralHelper.ad_mob_app_id = adMobId[1];
        EUGeneralHelper.ad_mob_banner_ad_id = adMobId[2];
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = adMobId[3];
        EUGeneralHelper.ad_mob_interstitial_ad_id = adMobId[4];
        EUGeneralHelper.ad_mob_native_ad_id = adMobId[5];
        EUGeneralHelper.ad_mob_open_ads_ad_id = adMobId[6];

        boolean verify_install = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, verify_install);

    }

    /**
     * Returns false when no installer is recorded (null) or the installer is not one of the two
     * listed package names.
     */
    public static boolean verifyInstallerId(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    // Native method returning the ad ids joined by "::"
    public native String StringADMobCode();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }
}
