package jad.couplephoto.aqaurium.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part where Robolectric has no surface: a SurfaceHolder whose canvas draws into
 * a bitmap, handed to the wallpaper engine and to the preview's SurfaceView by the two shadows
 * below; the frames' clock; and reading what was drawn.
 */
public class HostSurface implements SurfaceHolder {
    static HostSurface current;
    final Bitmap bitmap;
    final List<Callback> callbacks = new ArrayList<>();

    HostSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        current = this;
    }

    /** Starts PhotoWallpaperService as the system does and hands its engine this surface. */
    WallpaperService.Engine startWallpaper() {
        WallpaperService service = Robolectric.setupService(PhotoWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
        frames(1);
        return engine;
    }

    /** Creates this surface for the callbacks that wait on it, as a SurfaceView does: created, then sized. */
    void create() {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.surfaceCreated(this);
            callback.surfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /** Lets the draw loop run for this many frames of the default 20 ms delay. */
    static void frames(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * count));
    }

    /**
     * The share of the pixels in the area that are the colour of a drawable's placeholder, read
     * a tenth of the way down its middle (a frame's border, a picture's fill).
     */
    double share(int drawable, Rect area) {
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return shareOfColor(art.getPixel(art.getWidth() / 2, art.getHeight() / 10), area);
    }

    double shareOfColor(int color, Rect area) {
        int same = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                        + Math.abs(Color.blue(pixel) - Color.blue(color)) <= 12) {
                    same++;
                }
            }
        }
        return same / (double) (area.width() * area.height());
    }

    void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        @Implementation
        public SurfaceHolder getSurfaceHolder() {
            return current;
        }
    }

    @Implements(SurfaceView.class)
    public static class ShadowHostSurfaceView extends ShadowSurfaceView {
        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return current;
        }
    }
}
