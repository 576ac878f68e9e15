package jad.couplephoto.aqaurium.lwp;

import android.graphics.Bitmap;

/**
 * A bubble that enters at the top edge at a random x and moves down.
 */
public class FallingFromTop extends FallingSprite {
    public FallingFromTop(Bitmap bitmap, int heightOfCanvas, int widthOfCanvas) {
        super(bitmap, heightOfCanvas, widthOfCanvas, 0, 1);
    }
}
