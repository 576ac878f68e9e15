/*
 * Opens the settings screen the way the live-wallpaper chooser finds it, through the service's
 * meta-data, then taps its rows. click finds a row by the identity of its Preference in the list
 * adapter, and PickersTest uses it too. One test covers the four picker rows, the preview button
 * and back. The other opens every list dialog, checks each row's text, check mark and picture,
 * picks an entry and compares the stored value with PhotoWallpaperService.positionFlag or a field
 * of a running engine.
 */
package jad.couplephoto.aqaurium.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings screen, opened as the wallpaper chooser opens it, with ads off.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class WallpaperSettingsActivityTest {
    WallpaperSettingsActivity settings;
    ListView rows;

    @Before
    public void setUp() throws Exception {
        // The chooser finds the settings screen through the wallpaper's meta-data.
        List<ResolveInfo> wallpapers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Only the first wallpaper service found is used; the assertion confirms it is
        // PhotoWallpaperService.
        WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), wallpapers.get(0));
        assertEquals(PhotoWallpaperService.class.getName(), info.getServiceName());
        // The intent targets the settings activity the meta-data names, as the chooser's would.
        Intent open = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
        settings = Robolectric.buildActivity(WallpaperSettingsActivity.class, open).setup().get();
        rows = settings.getListView();
    }

    /** Taps the settings row of this key. */
    static void click(WallpaperSettingsActivity settings, String key) {
        ListView rows = settings.getListView();
        Preference preference = settings.findPreference(key);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Compared by identity: the row whose adapter item is this very Preference object. A
            // key with no row in the list ends in AssertionError.
            if (rows.getAdapter().getItem(i) == preference) {
                // The row's view and its position, passed also as id, go through the list's item
                // click so the preference handles the tap itself.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                return;
            }
        }
        throw new AssertionError("No row for " + key);
    }

    @Test
    public void rowsOpenThePickersPreviewOpensAndBackCloses() {
        assertEquals(14, rows.getAdapter().getCount());
        String[] keys = {"wallpaper_choose_photo1", "wallpaper_choose_photo2", "wallpaper_background", "wallpaper_frame"};
        Class<?>[] screens = {PhotoSelection1Activity.class, PhotoSelection2Activity.class, WallpaperActivity.class, FrameActivity.class};
        for (int i = 0; i < keys.length; i++) {
            click(settings, keys[i]);
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.btn_preview).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Back from the top screen must finish it.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void listDialogsCheckTheStoredValueAndStoreTheChoiceThatTheWallpaperReads() {
        // Started first so its fields can be read after each choice.
        WallpaperService.Engine engine = new HostSurface(720, 1280).startWallpaper();
        // Nine engine fields; with the position key, which is checked against positionFlag
        // instead, these cover the ten list rows the last assertion expects. A list key in neither
        // would ask for a field named null.
        Map<String, String> engineFields = new HashMap<>();
        engineFields.put(WallpaperSettingsActivity.wallpaper_bubble_image_key, "bubbleColorFlag");
        engineFields.put(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key, "bubbleMovingDirection");
        engineFields.put(WallpaperSettingsActivity.wallpaper_bubble_number_key, "bubbleQuantity");
        engineFields.put(WallpaperSettingsActivity.wallpaper_bubble_falling_speed_key, "bubbleSpeed");
        engineFields.put(WallpaperSettingsActivity.wallpaper_fish_left_image_key, "fishLeftImageFlag");
        engineFields.put(WallpaperSettingsActivity.wallpaper_fish_right_image_key, "fishRightImageFlag");
        engineFields.put(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key, "fishMovingDirection");
        engineFields.put(WallpaperSettingsActivity.wallpaper_fish_number_key, "fishQuantity");
        engineFields.put(WallpaperSettingsActivity.wallpaper_fish_falling_speed_key, "fishSpeed");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        int lists = 0;
        for (int r = 0; r < rows.getAdapter().getCount(); r++) {
            if (!(rows.getAdapter().getItem(r) instanceof ListPreference)) {
                continue;
            }
            lists++;
            ListPreference preference = (ListPreference) rows.getAdapter().getItem(r);
            String key = preference.getKey();
            // Read before the dialog opens; null when nothing is stored yet, and then no row may
            // be checked.
            String stored = prefs.getString(key, null);
            click(settings, key);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView entries = dialog.getListView();
            ListAdapter adapter = entries.getAdapter();
            assertEquals(preference.getEntries().length, adapter.getCount());
            // Only the bubble and fish preferences show pictures; every other row must have no
            // image view or an empty one.
            boolean pictured = preference instanceof PrefBubbleObject || preference instanceof PrefLeftFishObject
                    || preference instanceof PrefRightFishObject;
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, entries);
                CheckedTextView check = row.findViewById(R.id.check);
                assertEquals(preference.getEntries()[i].toString(), check.getText().toString());
                assertEquals(key + " " + i, preference.getEntryValues()[i].equals(stored), check.isChecked());
                ImageView image = row.findViewById(R.id.image);
                Drawable picture = image == null ? null : image.getDrawable();
                assertEquals(key, pictured, picture != null);
            }
            // The second-to-last entry, index 2 of 4 for example; each list needs at least two
            // entries.
            int choice = adapter.getCount() - 2;
            // The user taps once the dialog is on screen.
            HostSurface.frames(1);
            entries.performItemClick(adapter.getView(choice, null, entries), choice, choice);
            // One frame runs between the tap and the reads below.
            HostSurface.frames(1);
            String chosen = preference.getEntryValues()[choice].toString();
            assertEquals(chosen, prefs.getString(key, null));
            if (key.equals(WallpaperSettingsActivity.wallpaper_position_key)) {
                assertEquals(chosen, PhotoWallpaperService.positionFlag);
            } else {
                // The (Object) cast sends the field through String.valueOf(Object), so a number,
                // boolean or string is compared as text with the stored entry value.
                assertEquals(key, chosen, String.valueOf((Object) HostSurface.field(engine, engineFields.get(key))));
            }
        }
        assertEquals(10, lists);
    }
}
