package jad.couplephoto.aqaurium.lwp;

import android.graphics.Bitmap;

/**
 * A fish that enters at the right edge at a random height and swims left.
 */
public class FallingFromRight extends FallingSprite {
    public FallingFromRight(Bitmap bitmap, int heightOfCanvas, int widthOfCanvas) {
        super(bitmap, heightOfCanvas, widthOfCanvas, -1, 0);
    }
}
