package jad.couplephoto.aqaurium.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A bubble or fish that enters the canvas at one edge and crosses it a few pixels a frame. Once it
 * has left the canvas it enters again at its edge, at a new random place, so the number drawn
 * stays steady. A touched sprite moves toward the touch point instead and, when there, is no
 * longer touched and goes on its way.
 */
public abstract class FallingSprite {
    private static final Random rand = new Random();
    /**
     * Pixels a touched sprite moves toward the touch point in one frame.
     */
    private static final float FOLLOW_STEP = 8;

    private final Bitmap bitmap;
    private final int heightOfCanvas;
    private final int widthOfCanvas;
    /**
     * The way the sprite crosses the canvas: -1, 0 or 1 on each axis.
     */
    private final int directionX;
    private final int directionY;
    private final int speed;
    private float x;
    private float y;
    private boolean touched;

    FallingSprite(Bitmap bitmap, int heightOfCanvas, int widthOfCanvas, int directionX, int directionY) {
        this.bitmap = bitmap;
        this.heightOfCanvas = heightOfCanvas;
        this.widthOfCanvas = widthOfCanvas;
        this.directionX = directionX;
        this.directionY = directionY;
        speed = 2 + rand.nextInt(4);
        enter();
    }

    /**
     * Places the sprite just outside its entry edge, at a random place along that edge.
     */
    private void enter() {
        if (directionX == 0) {
            x = randomUpTo(widthOfCanvas - bitmap.getWidth());
            y = directionY > 0 ? -bitmap.getHeight() : heightOfCanvas;
        } else {
            x = directionX > 0 ? -bitmap.getWidth() : widthOfCanvas;
            y = randomUpTo(heightOfCanvas - bitmap.getHeight());
        }
    }

    /**
     * A canvas smaller than the bitmap, or not yet measured (0 x 0), leaves one place: 0.
     */
    private static int randomUpTo(int bound) {
        return bound > 0 ? rand.nextInt(bound) : 0;
    }

    public void handleFalling() {
        x += directionX * speed;
        y += directionY * speed;
        if (x < -bitmap.getWidth() || x > widthOfCanvas || y < -bitmap.getHeight() || y > heightOfCanvas) {
            enter();
        }
    }

    public void handleTouched(float touchX, float touchY) {
        float dx = touchX - (x + bitmap.getWidth() / 2f);
        float dy = touchY - (y + bitmap.getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        if (distance <= FOLLOW_STEP) {
            x += dx;
            y += dy;
            touched = false;
        } else {
            x += dx / distance * FOLLOW_STEP;
            y += dy / distance * FOLLOW_STEP;
        }
    }

    public void drawLeaf(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
