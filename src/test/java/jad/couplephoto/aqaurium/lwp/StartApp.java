/*
 * Prints and saves rather than asserts, so its output is read by a person. No class is fixed: the
 * launcher comes from the launch intent and the wallpaper from the request's extra, both loaded by
 * Class.forName.
 */
package jad.couplephoto.aqaurium.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start, kept out of the test run (it asserts nothing): starts the app as the
 * launcher does, prints what its screen offers and writes target/screens/start.png; then presses
 * "Set wallpaper", plays the system's part for the wallpaper that the request names on a 720 x 1280
 * surface for three seconds of frames, and writes target/screens/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        HostSurface.frames(1);

        View root = screen.getWindow().getDecorView();
        List<Button> buttons = new ArrayList<>();
        collect(root, buttons);
        System.out.println("== " + screen.getTitle() + " (" + launcher.getSimpleName() + ") offers:");
        Button set = null;
        for (Button button : buttons) {
            System.out.println("   [" + button.getText() + "]");
            // Matched on exact text; if no shown button reads "Set wallpaper", set stays null and
            // the click below throws NullPointerException.
            if (button.getText().toString().equals("Set wallpaper")) {
                set = button;
            }
        }
        // The decor view is drawn into a bitmap of its own size and copied into a HostSurface's
        // bitmap so that surface's save can write the file.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        HostSurface picture = new HostSurface(root.getWidth(), root.getHeight());
        new Canvas(picture.bitmap).drawBitmap(shot, 0, 0, null);
        // A relative path, so it resolves against the test run's working directory.
        picture.save(new File("target/screens/start.png"));
        System.out.println("== wrote target/screens/start.png");

        set.performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        ComponentName wallpaper = request.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        System.out.println("== pressed [Set wallpaper]: " + request.getAction() + " for " + wallpaper.getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends WallpaperService> service = (Class<? extends WallpaperService>) Class.forName(wallpaper.getClassName());
        HostSurface surface = new HostSurface(720, 1280);
        // Engine created, then onCreate and onSurfaceCreated, both given the same surface as
        // holder, in the order the system calls them.
        WallpaperService.Engine engine = Robolectric.setupService(service).onCreateEngine();
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        HostSurface.frames(150);
        surface.save(new File("target/screens/wallpaper.png"));
        System.out.println("== wrote target/screens/wallpaper.png after 3 s of the wallpaper's frames");
    }

    static void collect(View view, List<Button> buttons) {
        // Only shown buttons count; the walk is depth-first, so buttons print in view-tree order.
        if (view instanceof Button && view.isShown()) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
