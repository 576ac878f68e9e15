/*
 * Drives each picker screen through its settings row, taps a cell or the gallery button, then
 * checks what lands in the default preferences and what a fresh HostSurface shows once the
 * wallpaper starts. Gallery answers as the gallery would. pickFromGallery points Gallery's static
 * file at a generated file, answers the picker's ACTION_PICK with a content URI under Gallery's
 * authority, then runs the uCrop screen the picker asks for and hands its result back. Every
 * wallpaper check builds a new surface after the preference is written, so the pixels it samples
 * come from the stored choice.
 */
package jad.couplephoto.aqaurium.lwp;

import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.border;
import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.leftFrame;
import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.photo;
import static jad.couplephoto.aqaurium.lwp.PhotoWallpaperServiceTest.rightFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The photo, background and frame pickers, opened from the settings screen with ads off, and what
 * the wallpaper then draws.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /** Plays the gallery's part: serves one file as a picked picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every call on the provider and read by each query and openFile, so it must be
         * set before the picker is answered; pickFromGallery sets it first. Left null, query and
         * openFile throw NullPointerException.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row holding only DISPLAY_NAME and ignores projection, selection and
            // order, so any caller that asks for columns gets the file's name.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Read-only descriptor on the file itself; the requested mode is ignored.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Always reports PNG, so the text file from notAPicture is announced as a picture too,
            // and only its bytes differ from a real one.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fill colour of every generated picture; wallpaper checks look for it in a photo area to tell
     * a gallery photo from a built-in one.
     */
    static final int PHOTO_COLOR = Color.rgb(200, 40, 160);
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // The static selection flags are put back to 0 so that a gallery choice set by one test
        // does not carry into the next; the photo2 test sets them to 1 itself.
        PhotoSelection1Activity.select_image = 0;
        PhotoSelection2Activity.select_image = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Registers Gallery under the authority gallery.test, the same one pickFromGallery puts in
        // its content URI.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
    }

    /** Opens a picker from its settings row. */
    static <T extends Activity> T open(String key, Class<T> screen) {
        // The picker is reached as a user reaches it: a settings screen is built, its row tapped,
        // and the intent it starts is used to build the picker, so each test also covers the row's
        // wiring.
        WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        WallpaperSettingsActivityTest.click(settings, key);
        T picker = Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
        HostSurface.frames(1);
        return picker;
    }

    static RecyclerView.ViewHolder cell(Activity picker, int grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out view, so
        // reading a cell that is not on screen fails with NullPointerException.
        return ((RecyclerView) picker.findViewById(grid)).findViewHolderForAdapterPosition(position);
    }

    /** Taps a cell, then checks that only that cell of the first six is marked. */
    static void tapAndCheckMark(Activity picker, int grid, int position, int image, int mark) {
        cell(picker, grid, position).itemView.findViewById(image).performClick();
        HostSurface.frames(1);
        // Only cells 0 to 5 are checked. For position 5, cells 0 to 4 must be hidden and cell 5
        // visible; a position of 6 or more would leave all six checked cells required to be
        // unmarked.
        for (int i = 0; i < 6; i++) {
            assertEquals(i == position, cell(picker, grid, i).itemView.findViewById(mark).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void backgroundPickerStoresTheChoiceThatTheWallpaperDraws() {
        // Written through StartActivity.editor into the store the picker reads, so cell 3 starts
        // marked.
        StartActivity.editor.putInt("wallpaper", 3).commit();
        WallpaperActivity picker = open("wallpaper_background", WallpaperActivity.class);
        assertEquals(14, ((RecyclerView) picker.findViewById(R.id.bg_recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(picker, R.id.bg_recyclerview, 3).itemView.findViewById(R.id.img_selection).getVisibility());

        tapAndCheckMark(picker, R.id.bg_recyclerview, 5, R.id.name, R.id.img_selection);
        // Index 5 is stored and the wallpaper shows main_background_6; in every case these tests
        // check, a stored index n shows the drawable numbered n + 1.
        assertEquals(5, prefs.getInt("wallpaper", -1));
        HostSurface surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        // Only the band from y 20 to 400 across the full 720 width is sampled, and over 95 percent
        // of it must match the drawable.
        assertTrue(surface.share(R.drawable.main_background_6, new Rect(0, 20, 720, 400)) > 0.95);
    }

    @Test
    public void framePickerStoresThePairThatTheWallpaperDraws() {
        // The frame picker marks cell 2 after this call, so set_backgroundpos writes the value
        // that picker reads.
        PreferenceClass.set_backgroundpos(RuntimeEnvironment.getApplication(), 2);
        FrameActivity picker = open("wallpaper_frame", FrameActivity.class);
        assertEquals(15, ((RecyclerView) picker.findViewById(R.id.frame_recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(picker, R.id.frame_recyclerview, 2).itemView.findViewById(R.id.img_selection).getVisibility());

        tapAndCheckMark(picker, R.id.frame_recyclerview, 4, R.id.name, R.id.img_selection);
        // Frame index 4 gives the frame5 pair; each half is checked on the border area of its own
        // frame.
        assertEquals(4, prefs.getInt("Frame", -1));
        HostSurface surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        assertTrue(surface.share(R.drawable.frame5_left_flip, border(leftFrame(640))) > 0.95);
        assertTrue(surface.share(R.drawable.frame5_right_flip, border(rightFrame(640))) > 0.95);
    }

    @Test
    public void photo1TakesABuiltInPictureOrACroppedGalleryPicture() throws IOException {
        PhotoSelection1Activity picker = open("wallpaper_choose_photo1", PhotoSelection1Activity.class);
        // A built-in pick stores its index under Fixwallpaper; index 3 shows fix_main_bg4 inside
        // the left frame's photo area.
        tapAndCheckMark(picker, R.id.ownbg_recyclerview, 3, R.id.name, R.id.img_selection);
        assertEquals(3, prefs.getInt("Fixwallpaper", -1));
        HostSurface surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        assertTrue(surface.share(R.drawable.fix_main_bg4, photo(leftFrame(640))) > 0.95);

        // The same picker then takes a gallery picture; what gets stored is the crop's output
        // path, not the gallery URI.
        String path = pickFromGallery(picker, R.id.btn_img1, picture("left.png"));
        assertEquals(path, prefs.getString(PhotoSelection1Activity.photo_key1, null));
        assertCroppedToThreeByFour(path);
        surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        // A new surface is built after the gallery pick; the left photo area must be over 95
        // percent PHOTO_COLOR, so the cropped file is what is drawn.
        assertTrue(surface.shareOfColor(PHOTO_COLOR, photo(leftFrame(640))) > 0.95);
    }

    @Test
    public void photo2TakesABuiltInPictureOrACroppedGalleryPicture() throws IOException {
        // Both flags start at 1, as if both photos came from the gallery, so the test can see that
        // a tap on picker 2 leaves picker 1's flag alone.
        PhotoSelection1Activity.select_image = 1;
        PhotoSelection2Activity.select_image = 1;
        PhotoSelection2Activity picker = open("wallpaper_choose_photo2", PhotoSelection2Activity.class);
        // Picker 2's cells use name1 and img_selection1 rather than the ids of the other pickers,
        // and store under Fixwallpaper2.
        tapAndCheckMark(picker, R.id.ownbg_recyclerview, 2, R.id.name1, R.id.img_selection1);
        assertEquals(2, prefs.getInt("Fixwallpaper2", -1));
        // The left photo keeps its gallery choice.
        assertEquals(1, PhotoSelection1Activity.select_image);
        HostSurface surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        assertTrue(surface.share(R.drawable.fix_main_bg3, photo(rightFrame(640))) > 0.95);

        // btn_img2 and photo_key2 are picker 2's counterparts of btn_img1 and photo_key1; the
        // check moves to the right frame's photo area.
        String path = pickFromGallery(picker, R.id.btn_img2, picture("right.png"));
        assertEquals(path, prefs.getString(PhotoSelection2Activity.photo_key2, null));
        assertCroppedToThreeByFour(path);
        surface = new HostSurface(720, 1280);
        surface.startWallpaper();
        assertTrue(surface.shareOfColor(PHOTO_COLOR, photo(rightFrame(640))) > 0.95);
    }

    @Test
    public void aPictureTheCropCannotReadLeavesTheOldChoice() throws IOException {
        // A stored path that the failed crop must not replace.
        prefs.edit().putString(PhotoSelection1Activity.photo_key1, "/old/choice.jpg").commit();
        PhotoSelection1Activity picker = open("wallpaper_choose_photo1", PhotoSelection1Activity.class);
        // The text file is served as image/png; pickFromGallery returns null here after checking
        // that the crop reported an IOException, so the return value is not needed.
        pickFromGallery(picker, R.id.btn_img1, notAPicture("notes.png"));
        assertEquals("/old/choice.jpg", prefs.getString(PhotoSelection1Activity.photo_key1, null));
    }

    static File picture(String name) throws IOException {
        // 400 by 300 is landscape, so a 3:4 crop has to cut width; see assertCroppedToThreeByFour.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A file that exists under a picture's name but holds text. */
    static File notAPicture(String name) throws IOException {
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        return text;
    }

    /**
     * Presses the gallery button, answers the picker with the file as the gallery would, runs the
     * crop screen that the picker then asks for and hands its answer back. Returns the output path,
     * or null when the crop answered with an error.
     */
    static String pickFromGallery(Activity picker, int button, File file) {
        // Set before the click, since the provider reads it on each query or openFile for the URI.
        Gallery.file = file;
        picker.findViewById(button).performClick();
        ShadowActivity screen = shadowOf(picker);
        // The picker must start ACTION_PICK for a result; receiveResult then gives the reply a
        // gallery would, a URI whose last segment is the file's name.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/" + file.getName())));

        // The picker's handling of that reply must start uCrop's screen with UCrop.REQUEST_CROP.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop screen is built from the picker's own intent, and its result code and data are
        // read right after setup, so the crop must finish during setup with no input.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        int result = shadowOf(cropper).getResultCode();
        Intent answer = shadowOf(cropper).getResultIntent();
        // The crop's answer goes back to the picker with the crop intent whatever the result, so
        // the picker's error path runs too.
        screen.receiveResult(crop.intent, result, answer);
        if (result == UCrop.RESULT_ERROR) {
            assertTrue(UCrop.getError(answer) instanceof IOException);
            return null;
        }
        // Any result other than RESULT_ERROR must be RESULT_OK; the output URI's path is then the
        // file written.
        assertEquals(Activity.RESULT_OK, result);
        return UCrop.getOutput(answer).getPath();
    }

    static void assertCroppedToThreeByFour(String path) throws IOException {
        byte[] head = new byte[2];
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the crop wrote a JPEG even though the
        // input was a PNG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds only: outWidth and outHeight are filled without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        // From the 400 by 300 input the full height of 300 is kept and the width cut to 300 × 3 /
        // 4 = 225.
        assertEquals(225, size.outWidth);
        assertEquals(300, size.outHeight);
    }
}
