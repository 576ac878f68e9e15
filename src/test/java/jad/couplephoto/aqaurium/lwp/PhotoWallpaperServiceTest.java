/*
 * Runs the live wallpaper on a 720 x 1280 HostSurface, writing settings to the default
 * SharedPreferences first. It then reads the drawn bitmap and the engine's private sprite lists.
 * Areas are checked by the share of pixels in a drawable's colour, and sprite art by its centre
 * pixel. The tests cover the chosen scene, gallery photos that don't decode, touch following,
 * changes made while the wallpaper runs, and the photo positions.
 */
package jad.couplephoto.aqaurium.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/**
 * The live wallpaper as the system runs it: created with no screen opened, handed a 720 x 1280
 * surface, then its own draw loop.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallpaperServiceTest {
    /** Where the framed photos stand on a 720 x 1280 screen at each position setting. */
    static Rect leftFrame(int top) {
        // Each frame is 240 x 426: the left one spans x 120 to 360 and the right one 360 to 600,
        // so they touch in the middle.
        return new Rect(120, top, 360, top + 426);
    }

    static Rect rightFrame(int top) {
        return new Rect(360, top, 600, top + 426);
    }

    /** A frame's top border and the middle of the photo that it holds. */
    static Rect border(Rect frame) {
        // The border strip is inset 40 at the sides and runs from 8 to 40 below the frame top.
        return new Rect(frame.left + 40, frame.top + 8, frame.right - 40, frame.top + 40);
    }

    static Rect photo(Rect frame) {
        // The photo middle is inset 80 at the sides and 150 at top and bottom; for leftFrame(426)
        // that is 200 to 280 across and 576 to 702 down.
        return new Rect(frame.left + 80, frame.top + 150, frame.right - 80, frame.bottom - 150);
    }

    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // These static choices outlive a test, so both photos are put back to 0 here; the gallery
        // test sets 1.
        PhotoSelection1Activity.select_image = 0;
        PhotoSelection2Activity.select_image = 0;
    }

    @Test
    public void drawsTheChosenScene() {
        // Stored indexes are one less than the drawable numbers: wallpaper 4 gives
        // main_background_5, Frame 2 gives frame3, and Fixwallpaper 1 and Fixwallpaper2 6 give
        // fix_main_bg2 and fix_main_bg7. Position 1 puts the frame tops at 426.
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key, "0")
                .putString(WallpaperSettingsActivity.wallpaper_bubble_image_key, "3")
                .putString(WallpaperSettingsActivity.wallpaper_bubble_number_key, "5")
                .putString(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key, "0")
                .putString(WallpaperSettingsActivity.wallpaper_fish_left_image_key, "2")
                .putString(WallpaperSettingsActivity.wallpaper_fish_number_key, "5")
                .putString(WallpaperSettingsActivity.wallpaper_position_key, "1")
                .putInt("wallpaper", 4).putInt("Frame", 2).putInt("Fixwallpaper", 1).putInt("Fixwallpaper2", 6)
                .commit();
        HostSurface surface = new HostSurface(720, 1280);
        WallpaperService.Engine engine = surface.startWallpaper();

        // This band lies above the frames, which start at 426.
        assertTrue(surface.share(R.drawable.main_background_5, new Rect(0, 20, 720, 400)) > 0.95);
        assertTrue(surface.share(R.drawable.frame3_left_flip, border(leftFrame(426))) > 0.95);
        assertTrue(surface.share(R.drawable.fix_main_bg2, photo(leftFrame(426))) > 0.95);
        assertTrue(surface.share(R.drawable.frame3_right_flip, border(rightFrame(426))) > 0.95);
        assertTrue(surface.share(R.drawable.fix_main_bg7, photo(rightFrame(426))) > 0.95);

        HostSurface.frames(100);
        List<FallingSprite> bubbles = HostSurface.field(engine, "fallingList_Top");
        List<FallingSprite> fish = HostSurface.field(engine, "fallingList_Left");
        assertTrue(bubbles.size() > 5);
        assertTrue(fish.size() > 5);
        // Direction 0 sends bubbles from the top and fish from the left, so the bottom and right
        // lists stay empty.
        assertTrue(HostSurface.<List<?>>field(engine, "fallingList_Bottom").isEmpty());
        assertTrue(HostSurface.<List<?>>field(engine, "fallingList_Right").isEmpty());
        // Bubble image 3 and fish left image 2 give bubble3 and fish_left_2.
        assertSameArt(R.drawable.bubble3, bubbles.get(0).getBitmap());
        assertSameArt(R.drawable.fish_left_2, fish.get(0).getBitmap());

        // Only the chosen numbers move: the sixth of each still waits at its entry edge.
        float[] before = {bubbles.get(0).getY(), fish.get(0).getX(), bubbles.get(5).getY(), fish.get(5).getX()};
        HostSurface.frames(1);
        assertTrue(bubbles.get(0).getY() > before[0]);
        assertTrue(fish.get(0).getX() > before[1]);
        assertEquals(before[2], bubbles.get(5).getY(), 0);
        assertEquals(before[3], fish.get(5).getX(), 0);

        // The system may destroy the surface and create it again for the same engine.
        engine.onSurfaceDestroyed(surface);
        // After the surface comes back, the draw loop runs again: the fish moves and the bubble
        // art is kept.
        engine.onSurfaceCreated(surface);
        HostSurface.frames(10);
        float x = fish.get(1).getX();
        HostSurface.frames(1);
        assertTrue(fish.get(1).getX() > x);
        assertSameArt(R.drawable.bubble3, bubbles.get(0).getBitmap());
    }

    @Test
    public void galleryPhotosThatDoNotDecodeLeaveTheDemoPicture() throws IOException {
        // The paths name files that are not pictures, and select_image 1 makes both frames use the
        // stored paths.
        prefs.edit().putString(PhotoSelection1Activity.photo_key1, PickersTest.notAPicture("left.jpg").getPath())
                .putString(PhotoSelection2Activity.photo_key2, PickersTest.notAPicture("right.jpg").getPath()).commit();
        PhotoSelection1Activity.select_image = 1;
        PhotoSelection2Activity.select_image = 1;
        HostSurface surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        // With no position stored, the frames stand at top 640, as with position 2, and each shows
        // the demo picture.
        assertTrue(surface.share(R.drawable.demo_image, photo(leftFrame(640))) > 0.95);
        assertTrue(surface.share(R.drawable.demo_image, photo(rightFrame(640))) > 0.95);
    }

    @Test
    public void touchedSpritesFollowTheTouchAndThenGoOn() {
        // Fish direction 1 sends fish from the right, so the test follows the first sprite of
        // fallingList_Right.
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key, "1").commit();
        HostSurface surface = new HostSurface(720, 1280);
        WallpaperService.Engine engine = surface.startWallpaper();
        HostSurface.frames(30);
        FallingSprite fish = HostSurface.<List<FallingSprite>>field(engine, "fallingList_Right").get(0);
        // The touch is 60 left of and 50 below the fish's centre, about 78 pixels away, so steps
        // of 8 reach it within 10 frames, well under the 20 allowed.
        float touchX = fish.getX() + fish.getBitmap().getWidth() / 2f - 60;
        float touchY = fish.getY() + fish.getBitmap().getHeight() / 2f + 50;

        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        assertTrue(fish.isTouched());
        for (int frame = 0; frame < 20 && fish.isTouched(); frame++) {
            HostSurface.frames(1);
        }
        assertFalse(fish.isTouched());
        assertEquals(touchX, fish.getX() + fish.getBitmap().getWidth() / 2f, 0.01);
        assertEquals(touchY, fish.getY() + fish.getBitmap().getHeight() / 2f, 0.01);
        HostSurface.frames(1);
        // Once released, the fish swims left again, so its centre passes the touch point.
        assertTrue(fish.getX() + fish.getBitmap().getWidth() / 2f < touchX);
    }

    @Test
    public void settingsChangesShowInTheNextFrames() {
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key, "0")
                .putString(WallpaperSettingsActivity.wallpaper_bubble_image_key, "3")
                .putString(WallpaperSettingsActivity.wallpaper_position_key, "2").commit();
        HostSurface surface = new HostSurface(720, 1280);
        WallpaperService.Engine engine = surface.startWallpaper();
        HostSurface.frames(30);

        // Changes are committed one by one, through fresh editors and through StartActivity's two
        // editors, while the draw loop runs.
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key, "1").commit();
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_fish_right_image_key, "4").commit();
        prefs.edit().putString(WallpaperSettingsActivity.wallpaper_position_key, "0").commit();
        StartActivity.editor.putInt("wallpaper", 9).putInt("Frame", 7).putInt("Fixwallpaper", 5).commit();
        StartActivity.editor1.putInt("Fixwallpaper2", 8).commit();
        HostSurface.frames(1);

        // Wallpaper 9, Frame 7, Fixwallpaper 5 and Fixwallpaper2 8 show as main_background_10,
        // frame8, fix_main_bg6 and fix_main_bg9. Position 0 moves the frames up to 160.
        assertTrue(surface.share(R.drawable.main_background_10, new Rect(0, 700, 720, 1200)) > 0.9);
        assertTrue(surface.share(R.drawable.frame8_left_flip, border(leftFrame(160))) > 0.9);
        assertTrue(surface.share(R.drawable.fix_main_bg6, photo(leftFrame(160))) > 0.9);
        assertTrue(surface.share(R.drawable.frame8_right_flip, border(rightFrame(160))) > 0.9);
        assertTrue(surface.share(R.drawable.fix_main_bg9, photo(rightFrame(160))) > 0.9);
        // Bubble direction 1 empties the top list.
        assertTrue(HostSurface.<List<?>>field(engine, "fallingList_Top").isEmpty());
        // The bubble image stays as it was: only the bubble image setting changes it.
        assertEquals("3", HostSurface.field(engine, "bubbleColorFlag"));
        HostSurface.frames(10);
        List<FallingSprite> rising = HostSurface.field(engine, "fallingList_Bottom");
        // Ten frames later exactly one bubble has entered from the bottom, and its y decreases as
        // it rises.
        assertEquals(1, rising.size());
        float y = rising.get(0).getY();
        HostSurface.frames(5);
        assertTrue(rising.get(0).getY() < y);
        List<FallingSprite> right = HostSurface.field(engine, "fallingList_Right");
        // The newest sprite in the right list carries the new fish right image 4.
        assertSameArt(R.drawable.fish_right_4, right.get(right.size() - 1).getBitmap());
    }

    @Test
    public void rightPhotoStandsBesideTheLeftAtEachPosition() {
        String[] positions = {"0", "1", "2"};
        // Positions 0, 1 and 2 put the frame tops at 160, 426 and 640.
        int[] tops = {160, 426, 640};
        for (int i = 0; i < positions.length; i++) {
            prefs.edit().putString(WallpaperSettingsActivity.wallpaper_position_key, positions[i]).commit();
            HostSurface surface = new HostSurface(720, 1280);
            surface.startWallpaper();
            // With no frame stored, both frames use frame1.
            assertTrue(positions[i], surface.share(R.drawable.frame1_left_flip, border(leftFrame(tops[i]))) > 0.95);
            assertTrue(positions[i], surface.share(R.drawable.frame1_right_flip, border(rightFrame(tops[i]))) > 0.95);
        }
    }

    static void assertSameArt(int drawable, Bitmap sprite) {
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Compares only the centre pixel of the decoded drawable and of the sprite's bitmap.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                sprite.getPixel(sprite.getWidth() / 2, sprite.getHeight() / 2));
    }
}
