/*
 * Static values shared across the app: preference key names, store links, message texts and AdMob
 * unit ids, where the ad id fields stay null until FireBaseInitializeApp.onCreate fills them.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Application;

/**
 * Application class holding app-wide constants and ad unit ids
 */
public class EUGeneralHelper extends Application {

    /**
     * Product id for remove ad product
     */
    public static String REMOVE_ADS_PRODUCT_ID = "ad.free_remove.ads";


    /**
     * Path to the font file
     */
    public static String roboto_font_path = "Roboto-Regular.ttf";


    //Preference keys
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    /**
     * Key for the boolean that FireBaseInitializeApp.onCreate writes at each start with the result
     * of its installer check.
     */
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";



    //Rate and more url
    public static String rate_url="https://play.google.com/store/apps/details?id=";
    public static String more_url="https://play.google.com/store/apps/developer?id=Example+Studio";

    public static String fire_base_morning_message = "Click here to make wonderful photos with Snap Effects.";
    public static String fire_base_evening_message ="Click here to make awesome funny photo with crazy snaps.";


    /**
     * These seven ids stay null until startup splits the native id string, so reading them earlier
     * yields null.
     */
    public static String ad_mob_pub_id;
    public static String ad_mob_app_id;
    public static String ad_mob_banner_ad_id;
    public static String ad_mob_banner_rectangle_ad_id;
    public static String ad_mob_interstitial_ad_id;
    public static String ad_mob_native_ad_id;
    public static String ad_mob_open_ads_ad_id;

    public static final String privacy_policy_url = "http://privacy.example/ExampleStudio/privacy_policy.html";

}
