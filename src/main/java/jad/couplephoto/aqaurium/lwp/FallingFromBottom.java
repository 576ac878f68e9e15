package jad.couplephoto.aqaurium.lwp;

import android.graphics.Bitmap;

/**
 * A bubble that enters at the bottom edge at a random x and rises.
 */
public class FallingFromBottom extends FallingSprite {
    public FallingFromBottom(Bitmap bitmap, int heightOfCanvas, int widthOfCanvas) {
        super(bitmap, heightOfCanvas, widthOfCanvas, 0, -1);
    }
}
