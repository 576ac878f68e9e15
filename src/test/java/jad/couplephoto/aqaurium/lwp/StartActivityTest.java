/*
 * Checks that StartActivity's static preference stores are the default preferences, that the
 * launch intent resolves to StartActivity, and that its two buttons start the live-wallpaper
 * chooser for PhotoWallpaperService and the settings screen.
 */
package jad.couplephoto.aqaurium.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher screen, and the stores that it shares with the pickers and the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void launcherAsksForThisWallpaperOrOpensItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Set up at process start, before any screen: one store, the default preferences.
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), StartActivity.mPreferences);
        // Both static fields hold one object, so a write through either is seen through the other
        // and through PreferenceManager.
        assertSame(StartActivity.mPreferences, StartActivity.mPreferences1);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the real launch intent, so the manifest's launcher entry is part of the
        // check.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        start.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // ComponentName equality compares package and class, so the extra must name exactly this
        // service in this app.
        assertEquals(new ComponentName(app, PhotoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        start.findViewById(R.id.btn_settings).performClick();
        assertEquals(WallpaperSettingsActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
