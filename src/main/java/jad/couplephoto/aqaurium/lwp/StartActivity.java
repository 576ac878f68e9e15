package jad.couplephoto.aqaurium.lwp;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen: it asks the system's live-wallpaper chooser to set this wallpaper, or opens
 * its settings. Its stores are one and the same, the default SharedPreferences, which the pickers
 * write and the wallpaper and the preview read; the application opens them at process start, so
 * they are ready before any screen or the wallpaper service runs.
 */
public class StartActivity extends AppCompatActivity {

    public static SharedPreferences mPreferences, mPreferences1;
    public static SharedPreferences.Editor editor, editor1;

    static void openStores(Context context) {
        mPreferences = mPreferences1 = PreferenceManager.getDefaultSharedPreferences(context);
        editor = editor1 = mPreferences.edit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(StartActivity.this, PhotoWallpaperService.class));
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, WallpaperSettingsActivity.class));
            }
        });
    }
}
