/*
 * Builds PreviewActivity after a HostSurface, then drives the surface through create, frames,
 * destroy and re-create while sampling drawn regions. Checks that drawing starts only after create
 * and follows preference changes made through either editor. Also checks that it survives a
 * destroy, that gallery photos are read again while it runs and that no descriptors pile up.
 * Sprites are reached through the preview's fallingList_Left field by name, and a touched one must
 * end with its vertical center on the touch point.
 */
package jad.couplephoto.aqaurium.lwp;

import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.border;
import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.leftFrame;
import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.photo;
import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.rightFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The preview draws the wallpaper's scene in its SurfaceView while the surface exists.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    SharedPreferences prefs;
    HostSurface surface;
    PreviewActivity preview;

    @Before
    public void setUp() {
        PhotoSelection1Activity.select_image = 0;
        PhotoSelection2Activity.select_image = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Fixed starting scene: position "1", fish direction "0", background 2, frame 5 and
        // built-in photo 3; the first test expects main_background_3, frame6 and fix_main_bg4 from
        // these.
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_position_key, "1")
                .putString(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key, "0")
                .putInt("wallpaper", 2).putInt("Frame", 5).putInt("Fixwallpaper", 3).commit();
        // Made before the activity; the first test then finds the preview among this surface's
        // callbacks.
        surface = new HostSurface(720, 1280);
        preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
    }

    @Test
    public void drawsTheSceneWhileItsSurfaceExistsAndTakesUpChanges() {
        HostSurface.frames(5);
        // With no surface created, no pixel may match, with zero tolerance.
        assertEquals(0, surface.share(R.drawable.main_background_3, new Rect(0, 0, 720, 1280)), 0);
        assertTrue(surface.callbacks.contains(preview));

        surface.create();
        HostSurface.frames(1);
        assertTrue(surface.share(R.drawable.main_background_3, new Rect(0, 20, 720, 400)) > 0.95);
        // With position "1" the frame geometry helpers are given 426; after position "2" they are
        // given 640.
        assertTrue(surface.share(R.drawable.frame6_left_flip, border(leftFrame(426))) > 0.95);
        assertTrue(surface.share(R.drawable.fix_main_bg4, photo(leftFrame(426))) > 0.95);
        assertTrue(surface.share(R.drawable.frame6_right_flip, border(rightFrame(426))) > 0.95);

        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_position_key, "2").commit();
        // Written through StartActivity.editor while the surface runs; a single frame later the
        // new background and frames must show, with the threshold lowered to 0.9.
        StartActivity.editor.putInt("wallpaper", 11).putInt("Frame", 0).commit();
        HostSurface.frames(1);
        assertTrue(surface.share(R.drawable.main_background_12, new Rect(0, 20, 720, 400)) > 0.9);
        assertTrue(surface.share(R.drawable.frame1_left_flip, border(leftFrame(640))) > 0.9);
        assertTrue(surface.share(R.drawable.frame1_right_flip, border(rightFrame(640))) > 0.9);
        HostSurface.frames(80);
        // Read by field name from the preview, so a renamed list breaks this test.
        List<FallingSprite> fish = HostSurface.field(preview, "fallingList_Left");
        // Even the fish built for the first frame swims onto the screen.
        assertTrue(fish.get(0).getX() > 0);

        // Leaving the screen destroys the surface; coming back creates it again.
        preview.surfaceDestroyed(surface);
        // The preview's own surfaceDestroyed is called directly, then create again; 20 frames
        // later the same list's fish must still advance, so the list survives the cycle and motion
        // resumes.
        surface.create();
        HostSurface.frames(20);
        float x = fish.get(1).getX();
        HostSurface.frames(1);
        // With direction "0" the fish's x grows from frame to frame.
        assertTrue(fish.get(1).getX() > x);
    }

    @Test
    public void settingsChangedBeforeTheSurfaceAndGalleryPhotosKeepItDrawing() throws IOException {
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_position_key, "2").commit();
        PhotoSelection1Activity.select_image = 1;
        PhotoSelection2Activity.select_image = 1;
        // Both photos are marked as gallery picks but the files hold text; the preview must keep
        // drawing and show demo_image in both photo areas.
        prefs.edit().putString(PhotoSelection1Activity.photo_key1, PickersTest.notAPicture("left.jpg").getPath())
                .putString(PhotoSelection2Activity.photo_key2, PickersTest.notAPicture("right.jpg").getPath()).commit();
        surface.create();
        HostSurface.frames(1);
        assertTrue(surface.share(R.drawable.demo_image, photo(leftFrame(640))) > 0.95);
        assertTrue(surface.share(R.drawable.demo_image, photo(rightFrame(640))) > 0.95);

        // The chosen photos are read again on every frame, and no file is left open.
        prefs.edit().putString(PhotoSelection1Activity.photo_key1, PickersTest.picture("left.png").getPath()).commit();
        // Counts entries of /proc/self/fd, which exists on Linux; a rise under 5 across 10 frames
        // allows for unrelated descriptors but fails if one were left open each frame, which would
        // add 10.
        File openFiles = new File("/proc/self/fd");
        int open = openFiles.list().length;
        HostSurface.frames(10);
        assertTrue(openFiles.list().length - open < 5);
        // The new left photo shows without re-creating the surface.
        assertTrue(surface.shareOfColor(PickersTest.PHOTO_COLOR, photo(leftFrame(640))) > 0.95);
    }

    @Test
    public void touchedSpriteFollowsTheTouch() {
        surface.create();
        HostSurface.frames(40);
        FallingSprite fish = HostSurface.<List<FallingSprite>>field(preview, "fallingList_Left").get(1);
        // The touch lands 70 px right of and 40 px above the fish's center.
        float touchX = fish.getX() + fish.getBitmap().getWidth() / 2f + 70;
        float touchY = fish.getY() + fish.getBitmap().getHeight() / 2f - 40;

        // Only ACTION_DOWN is sent, with no ACTION_UP, so the fish must leave the touched state by
        // itself; the loop gives it at most 20 frames.
        preview.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        assertTrue(fish.isTouched());
        for (int frame = 0; frame < 20 && fish.isTouched(); frame++) {
            HostSurface.frames(1);
        }
        assertFalse(fish.isTouched());
        // The fish's vertical center must end on touchY within 0.01; x is not checked.
        assertEquals(touchY, fish.getY() + fish.getBitmap().getHeight() / 2f, 0.01);
    }
}
