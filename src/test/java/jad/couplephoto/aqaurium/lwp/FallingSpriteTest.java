/*
 * Moves each sprite direction with handleFalling on a 200 x 300 canvas, checking where it enters,
 * how far it moves a frame and that it re-enters only after leaving. It also follows a touch to
 * its end and runs sprites on a 0 x 0 canvas.
 */
package jad.couplephoto.aqaurium.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sprites' rules: entry at their own edge, motion across the canvas, re-entry, following a
 * touch.
 */
@RunWith(RobolectricTestRunner.class)
public class FallingSpriteTest {
    final Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

    @Test
    public void eachCrossesFromItsEdgeAndEntersAgainOnceOut() {
        // Constructors take height before width, so each canvas is 300 tall and 200 wide.
        FallingSprite[] sprites = {new FallingFromTop(bitmap, 300, 200), new FallingFromBottom(bitmap, 300, 200),
                new FallingFromLeft(bitmap, 300, 200), new FallingFromRight(bitmap, 300, 200)};
        int[][] ways = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        for (int i = 0; i < sprites.length; i++) {
            FallingSprite sprite = sprites[i];
            int[] way = ways[i];
            assertAtEntry(sprite, way);
            boolean entered_again = false;
            // 400 steps cover the longest crossing: from -20 to past 300 is about 161 steps at the
            // slowest speed of 2.
            for (int step = 0; step < 400 && !entered_again; step++) {
                float x = sprite.getX();
                float y = sprite.getY();
                sprite.handleFalling();
                // Movement along the sprite's own direction; a negative value can only come from
                // re-entry at the far edge.
                float moved = (sprite.getX() - x) * way[0] + (sprite.getY() - y) * way[1];
                if (moved < 0) {
                    // It came back to its edge only after leaving the canvas.
                    assertTrue(x + way[0] * 5 > 200 || x + way[0] * 5 < -40 || y + way[1] * 5 > 300 || y + way[1] * 5 < -20);
                    assertAtEntry(sprite, way);
                    entered_again = true;
                } else {
                    // Speed is 2 plus nextInt(4), so 2 to 5 pixels, with nothing on the other
                    // axis.
                    assertTrue(moved >= 2 && moved <= 5);
                    assertEquals(0, (sprite.getX() - x) * way[1] + (sprite.getY() - y) * way[0], 0);
                }
            }
            assertTrue(entered_again);
        }
    }

    static void assertAtEntry(FallingSprite sprite, int[] way) {
        float across = way[0] == 0 ? sprite.getX() : sprite.getY();
        // The place along the edge lies between 0 and canvas minus bitmap: 200 - 40 = 160, or 300
        // - 20 = 280.
        assertTrue(across >= 0 && across <= (way[0] == 0 ? 160 : 280));
        float along = way[0] == 0 ? sprite.getY() : sprite.getX();
        float edge = way[0] + way[1] > 0 ? -(way[0] == 0 ? 20 : 40) : (way[0] == 0 ? 300 : 200);
        assertEquals(edge, along, 0);
    }

    @Test
    public void touchedSpriteFollowsTheTouchThenGoesOn() {
        FallingSprite fish = new FallingFromLeft(bitmap, 300, 200);
        fish.setTouched(true);
        float distance = Float.MAX_VALUE;
        while (fish.isTouched()) {
            fish.handleTouched(150, 100);
            float now = (float) Math.hypot(150 - (fish.getX() + 20), 100 - (fish.getY() + 10));
            assertTrue(now < distance);
            distance = now;
        }
        assertEquals(150, fish.getX() + 20, 0.01);
        assertEquals(100, fish.getY() + 10, 0.01);
        fish.handleFalling();
        // Once released, a centre at 150 puts x at 130, and one step right adds 2 to 5.
        assertTrue(fish.getX() > 130);
    }

    @Test
    public void anUnmeasuredCanvasDoesNotThrow() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // A 0 x 0 canvas gives a negative random bound, which randomUpTo turns into place 0.
        FallingSprite[] sprites = {new FallingFromTop(bitmap, 0, 0), new FallingFromBottom(bitmap, 0, 0),
                new FallingFromLeft(bitmap, 0, 0), new FallingFromRight(bitmap, 0, 0)};
        for (FallingSprite sprite : sprites) {
            for (int step = 0; step < 30; step++) {
                sprite.handleFalling();
                sprite.drawLeaf(canvas, new Paint());
            }
        }
    }
}
