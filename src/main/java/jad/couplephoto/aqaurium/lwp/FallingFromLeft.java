package jad.couplephoto.aqaurium.lwp;

import android.graphics.Bitmap;

/**
 * A fish that enters at the left edge at a random height and swims right.
 */
public class FallingFromLeft extends FallingSprite {
    public FallingFromLeft(Bitmap bitmap, int heightOfCanvas, int widthOfCanvas) {
        super(bitmap, heightOfCanvas, widthOfCanvas, 1, 0);
    }
}
