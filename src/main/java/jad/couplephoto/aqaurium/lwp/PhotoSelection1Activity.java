/*
 * Lets the user pick an image from the gallery, crop it with uCrop and save the cropped file's
 * path in the default shared preferences under photo_key1. It also shows a two-column grid of
 * wallpaper entries and a banner ad area. The button starts the gallery pick, and its result
 * reaches onActivityResult, which hands the image to cropImage. The crop result comes back to
 * onActivityResult a second time and goes on to handleUCropResult. Each resume runs the ad flow
 * again, which either hides the ad layout or builds a new banner, depending on flags read from
 * FastSave.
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

public class PhotoSelection1Activity extends AppCompatActivity {

    Button btn_img1;
    RecyclerView ownbg_recyclerview;
    List<model_wallpaper> wallpapers = new ArrayList<>();
    FixBackgroundAdapter mAdapter;
    /**
     * Request code for the gallery pick, matched in onActivityResult to tell that result apart
     * from the crop result.
     */
    public static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * Static, so one value is shared by every instance and is readable from other classes; the
     * click handler sets it to 1 before opening the gallery, and nothing in this class resets it.
     */
    public static int select_image = 0;
    // Preference key under which the cropped image path is stored
    public static String photo_key1 = "selcted_photo1";

    // ucrop options
    private int IMAGE_COMPRESSION = 80;
    /**
     * Both are false as set here, and this private state is never changed in the class, so
     * cropImage skips the 16:9 ratio and the 1000 by 1000 bound below.
     */
    private boolean lockAspectRatio = false, setBitmapMaxWidthHeight = false;
    private int ASPECT_RATIO_X = 16, ASPECT_RATIO_Y = 9, bitmapMaxWidth = 1000, bitmapMaxHeight = 1000;

    /**
     * rel_ad_layout is looked up again in HideViews and in LoadAdMobBannerAd; adView holds the
     * current banner so the next load can destroy it first.
     */
    RelativeLayout rel_ad_layout;
    AdView adView;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection1);

        btn_img1 = findViewById(R.id.btn_img1);
        ownbg_recyclerview=findViewById(R.id.ownbg_recyclerview);

        btn_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_image = 1;
                // ACTION_PICK on the external images table lets the user choose one image, whose
                // content URI comes back as the result's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
            }
        });
        // The adapter receives the wallpapers list while it is still empty; add_wallpaper fills it
        // as the last step of onCreate.
        mAdapter=new FixBackgroundAdapter(wallpapers,PhotoSelection1Activity.this);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        ownbg_recyclerview.setHasFixedSize(true);
        ownbg_recyclerview.setLayoutManager(gridLayoutManager);
        ownbg_recyclerview.setAdapter(mAdapter);
        add_wallpaper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results enter the switch, so a cancelled pick or crop leaves the screen
        // open without a result set here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY_IMAGE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked image's content URI; cropImage uses its display name as the
                        // name of the cache file.
                        Uri selectedImageUri = data.getData();
                        cropImage(selectedImageUri);
                    } else {
                        setResultCancelled();
                    }
                    break;

                // uCrop reports back under its own REQUEST_CROP code, which separates this second
                // pass from the gallery pick.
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
                // Any other request code cancels and closes the screen.
                default:
                    setResultCancelled();
            }
        }
    }

    /**
     * Makes the crop destination a file in the app cache directory named after the source's
     * display name, so two picks with the same name share one cache file. The options set quality
     * 80 and use the primary colour for the toolbar, status bar and widgets. uCrop then opens its
     * own screen and returns to onActivityResult.
     */
    private void cropImage(Uri sourceUri) {
        File file = new File(getCacheDir(), queryName(getContentResolver(), sourceUri));
        Uri destinationUri = Uri.fromFile(file);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(IMAGE_COMPRESSION);
        //------------- modify widget and toolbar color-------------------------
        options.setToolbarColor(ContextCompat.getColor(PhotoSelection1Activity.this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(PhotoSelection1Activity.this, R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(PhotoSelection1Activity.this, R.color.colorPrimary));

        if (lockAspectRatio)
            options.withAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y);

        if (setBitmapMaxWidthHeight)
            options.withMaxResultSize(bitmapMaxWidth, bitmapMaxHeight);
        // withAspectRatio comes after withOptions, so uCrop receives the 3:4 ratio even if the
        // options carried a ratio of their own.
        UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .withAspectRatio(3,4)
                .start(PhotoSelection1Activity.this);
    }

    /**
     * A null intent cancels and closes the screen. Otherwise setResultOk sets the result without
     * finishing, so the screen stays open, and the path is then stored under photo_key1.
     */
    private void handleUCropResult(Intent data) {
        if (data == null) {
            setResultCancelled();
            return;
        }
        Uri resultUri = UCrop.getOutput(data);
        setResultOk(resultUri);
        try {
            // getPath gives the file-system path of the file URI built in cropImage, which lies
            // inside the cache directory and ends in the picked image's name.
            String bg_path = resultUri.getPath();
            setGalleryImagePathLeft(photo_key1, bg_path, PhotoSelection1Activity.this);
        } catch (Exception e) {
            // Any exception here is caught and dropped, so the result set above still stands.
            e.toString();
        }
    }

    /**
     * Puts the cropped image's URI under the "path" extra and sets RESULT_OK; finishing is left to
     * the back press.
     */
    private void setResultOk(Uri imagePath) {
        Intent intent = new Intent();
        intent.putExtra("path", imagePath);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Sets RESULT_CANCELED with an empty intent and closes the screen.
     */
    private void setResultCancelled() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Reads the DISPLAY_NAME column of the URI's first row. Wrapping it in a File and taking
     * getName keeps only the last segment, so "dir/photo.jpg" becomes "photo.jpg" and the cache
     * file lands directly in the cache directory.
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
     * Returns null when the query yields no cursor; the cursor is closed once read.
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Asks only for the DATA column, and the path is read from the first row.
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
     * Static, so other classes can read the saved path with only a context; a key with no entry
     * returns the default given here.
     */
    public static String getGalleryImagePathLeft(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }

    /**
     * commit writes synchronously, so the path is stored before handleUCropResult goes on; its
     * returned success flag is not checked.
     */
    public void setGalleryImagePathLeft(String key, String value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor valueP = pref.edit();
        valueP.putString(key, value);
        valueP.commit();
    }
    /**
     * Adds ten entries, each built from the same R.id.name value, to the list the grid adapter was
     * given.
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
        // The ad flow runs on every resume, so flag changes made elsewhere take effect when this
        // screen comes back.
        super.onResume();
        AdMobConsent();
    }
    /**
     * The remove-ads flag is checked first and hides the ad area; being offline also hides it. An
     * online user flagged as EEA but without a stored consent flag goes to
     * EUGeneralClass.DoConsentProcess, and every other online user reaches AdsProcess.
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
                        EUGeneralClass.DoConsentProcess(PhotoSelection1Activity.this, PhotoSelection1Activity.this);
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
        // The banner loads only when the GOOGLE_PLAY_STORE_USERS_ONLY flag is true; otherwise the
        // ad area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // The layout is looked up here because this can run before LoadAdMobBannerAd has ever set
        // the field.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // The npa extra, which the AdMob adapter reads as a request for non-personalized ads, is
        // attached only when SHOW_NON_PERSONALIZE_ADS is set.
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
        adView = new AdView(PhotoSelection1Activity.this);
        // Size and ad unit ID are set before loadAd, as the ads SDK requires.
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.addView(adView);
    }
    /**
     * Gives an anchored adaptive banner as wide as the screen in dp, which is the width in pixels
     * divided by density and truncated; for example, 1080 px at density 2.75 gives 392.7, cast to
     * 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoSelection1Activity.this, adWidth);
    }
    @Override
    public void onBackPressed() {
        // super handles the back press, then BackScreen finishes, and any result set earlier by
        // setResultOk goes back to the caller.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
