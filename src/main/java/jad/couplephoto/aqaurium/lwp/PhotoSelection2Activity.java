/*
 * Lets the user pick an image from the gallery, crop it with uCrop and store the cropped file's
 * path under photo_key2 in the default shared preferences. Since the key differs from photo_key1,
 * both stored paths can exist side by side. A two-column grid of wallpaper entries and a banner ad
 * area share the screen. The gallery result and the crop result both come back through
 * onActivityResult, first to cropImage and then to handleUCropResult. On every resume the FastSave
 * flags decide whether the ad area is hidden or a new banner is built.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import jad.couplephoto.aqaurium.lwp.model.model_wallpaper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelection2Activity extends AppCompatActivity {

    Button btn_img2;
    RecyclerView ownbg_recyclerview;
    List<model_wallpaper> wallpapers = new ArrayList<>();
    FixBackground2Adapter mAdapter;
    /**
     * Request code that lets onActivityResult recognise the gallery pick.
     */
    public static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * Static and shared by every instance; set to 1 when the gallery opens, and never reset in
     * this class.
     */
    public static int select_image = 0;
    // Preference key under which the cropped image path is stored
    public static String photo_key2 = "selcted_photo2";

    // Ucrop options

    private int IMAGE_COMPRESSION = 80;
    /**
     * Neither flag changes anywhere in this class, so the 16:9 ratio and the 1000 by 1000 bound
     * are never applied in cropImage.
     */
    private boolean lockAspectRatio = false, setBitmapMaxWidthHeight = false;
    private int ASPECT_RATIO_X = 16, ASPECT_RATIO_Y = 9, bitmapMaxWidth = 1000, bitmapMaxHeight = 1000;


    RelativeLayout rel_ad_layout;
    /**
     * Holds the banner currently shown, so LoadAdMobBannerAd can destroy and remove it before
     * adding the next one.
     */
    AdView adView;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection2);

        btn_img2=findViewById(R.id.btn_img2);
        ownbg_recyclerview=findViewById(R.id.ownbg_recyclerview);

        btn_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_image = 1;
                // Opens the picker on the external images table; the chosen image's content URI
                // returns as the result data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY_IMAGE);

            }
        });

        // The adapter is built around the still-empty wallpapers list, which add_wallpaper fills
        // at the end of onCreate.
        mAdapter=new FixBackground2Adapter(wallpapers,PhotoSelection2Activity.this);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        ownbg_recyclerview.setHasFixedSize(true);
        ownbg_recyclerview.setLayoutManager(gridLayoutManager);
        ownbg_recyclerview.setAdapter(mAdapter);
        add_wallpaper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of the picker or the crop
        // screen leaves this screen open with no result set here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY_IMAGE:
                    if (resultCode == Activity.RESULT_OK) {
                        // Content URI of the picked image; cropImage names its cache file after
                        // this URI's display name.
                        Uri selectedImageUri = data.getData();
                        cropImage(selectedImageUri);
                    } else {
                        setResultCancelled();
                    }
                    break;

                // uCrop answers with its own REQUEST_CROP code, which marks the return from the
                // crop screen.
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        handleUCropResult(data);
                    } else {
                        setResultCancelled();
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    setResultCancelled();
                    break;
                // Unknown request codes cancel and close the screen.
                default:
                    setResultCancelled();
            }
        }
    }

    /**
     * The destination is a file in the cache directory named after the picked image, so picking an
     * image with the same name again reuses that file. Quality 80 and the primary colour are
     * applied to the crop screen, which uCrop starts and later answers in onActivityResult.
     */
    private void cropImage(Uri sourceUri) {
        File file = new File(getCacheDir(), queryName(getContentResolver(), sourceUri));
        Uri destinationUri = Uri.fromFile(file);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(IMAGE_COMPRESSION);
        //------------- modify widget and toolbar color-------------------------
        options.setToolbarColor(ContextCompat.getColor(PhotoSelection2Activity.this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(PhotoSelection2Activity.this, R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(PhotoSelection2Activity.this, R.color.colorPrimary));

        if (lockAspectRatio)
            options.withAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y);

        if (setBitmapMaxWidthHeight)
            options.withMaxResultSize(bitmapMaxWidth, bitmapMaxHeight);

        // The 3:4 ratio is set after withOptions, so it is the ratio uCrop uses.
        UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(3,4)
                .start(PhotoSelection2Activity.this);
    }

    /**
     * A null intent cancels and closes the screen. Otherwise setResultOk sets the result but
     * leaves the screen open, and the output path is then stored under photo_key2.
     */
    private void handleUCropResult(Intent data) {
        if (data == null) {
            setResultCancelled();
            return;
        }
        Uri resultUri = UCrop.getOutput(data);
        setResultOk(resultUri);
        try {
            // The file URI from cropImage yields a path in the cache directory that ends in the
            // picked image's name.
            String bg_path = resultUri.getPath();
            setGalleryImagePathRight(photo_key2, bg_path, PhotoSelection2Activity.this);

        } catch (Exception e) {
            // Exceptions are caught and dropped here, and the result already set is kept.
            e.toString();
        }
    }

    /**
     * Sets RESULT_OK with the URI under the "path" extra; the screen finishes only later, on back
     * press.
     */
    private void setResultOk(Uri imagePath) {
        Intent intent = new Intent();
        intent.putExtra("path", imagePath);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Returns RESULT_CANCELED with an empty intent and closes the screen.
     */
    private void setResultCancelled() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Takes DISPLAY_NAME from the first row of the query; new File(name).getName() keeps the last
     * segment only, so "a/b/pic.png" becomes "pic.png" and the file sits directly in the cache
     * directory.
     */
    private static String queryName(ContentResolver resolver, Uri uri) {
        Cursor returnCursor = resolver.query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        returnCursor.close();
        return new File(name).getName();
    }

    /**
     * The cursor is closed once read; null is returned only when the query gives no cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Only the DATA column is requested, and its value is read from the first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
    }

    /**
     * Static, so any class with a context can read the path; an unset key gives back the default
     * passed here.
     */
    public static String getGalleryImagePathRight(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }

    /**
     * commit writes synchronously and returns only after the value is written; its boolean result
     * is ignored.
     */
    public void setGalleryImagePathRight(String key, String value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor valueP = pref.edit();
        valueP.putString(key, value);
        valueP.commit();
    }
    /**
     * Ten entries, all made from R.id.name, go into the list the grid adapter holds.
     */
    private void add_wallpaper(){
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
        // Checking ads on each resume picks up flag changes made while the screen was away.
        super.onResume();
        AdMobConsent();
    }
    /**
     * Order of checks: the remove-ads flag hides the ads, then being offline hides them. An EEA
     * user without a stored consent flag goes to EUGeneralClass.DoConsentProcess, and every other
     * user goes to AdsProcess.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(this)) {
                // Check Is Europe Countries User.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    // Check Is Consent Flag Set. Means We Have Retrieve Consent
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        // Process Ads
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(PhotoSelection2Activity.this, PhotoSelection2Activity.this);
                    }
                } else {
                    // Its Not Europe User. Simply Process Ad.
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess() {
        // Only a true GOOGLE_PLAY_STORE_USERS_ONLY flag loads the banner; any other case hides the
        // ad area.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // The layout is fetched again since the field may not be set yet when this runs.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // The npa extra is added only under SHOW_NON_PERSONALIZE_ADS; the AdMob adapter takes it
        // as a request for non-personalized ads.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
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
        adView = new AdView(PhotoSelection2Activity.this);
        // The ads SDK needs size and ad unit ID set before loadAd.
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.addView(adView);
    }
    /**
     * Banner width in dp is the screen's pixel width over density, truncated; for example, 720 px
     * at density 2.0 gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoSelection2Activity.this, adWidth);
    }
    @Override
    public void onBackPressed() {
        // super handles the back press, then BackScreen finishes; a result set by setResultOk goes
        // back to the caller.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
