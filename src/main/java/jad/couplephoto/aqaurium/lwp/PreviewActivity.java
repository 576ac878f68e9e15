/*
 * Runs a full-screen animated preview on a SurfaceView: a sideways-scrolling background, two
 * masked photos inside decorative frames, bubble sprites kept in a top or bottom list and fish
 * sprites kept in left and right lists. surfaceCreated posts the first drawPaper. Each drawPaper
 * may append one sprite to each active list, advances and draws the sprites, posts the canvas and
 * schedules the next call on mHandler after bubbleSpeed milliseconds. Settings come from the
 * default SharedPreferences and from StartActivity's preference stores, and
 * onSharedPreferenceChanged reapplies them while the screen runs. Touches pass through a
 * GestureDetector to onDown, which flags sprites near the finger so that later frames call their
 * touched handling instead of handleFalling.
 */
package jad.couplephoto.aqaurium.lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own surface callback, gesture listener and preference listener. Surface
 * events, touches and setting changes therefore all read and write the same fields that drawPaper
 * uses.
 */
public class PreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback, GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener {

    WindowManager wm; int screenW, screenH;
    /**
     * Size of the drawing surface. surfaceChanged sets it and each locked canvas sets it again,
     * and every new sprite and the background scaling read it. It stays zero until the surface
     * reports a size.
     */
    int widthOfCanvas, heightOfCanvas;
    /**
     * One sprite list per entry side. drawPaper appends to these lists, and the draw loops and
     * onDown read only their first bubbleQuantity or fishQuantity entries.
     */
    private ArrayList<FallingFromTop> fallingList_Top;
    private ArrayList<FallingFromBottom> fallingList_Bottom;
    private ArrayList<FallingFromLeft> fallingList_Left;
    private ArrayList<FallingFromRight> fallingList_Right;

    /**
     * Position of the most recent press, or -1 before any press. drawPaper passes this one point
     * to every flagged sprite on every frame, so all touched sprites react to the latest press.
     */
    float touchX, touchY;

    Display window_display; WindowManager window_manager; DisplayMetrics window_display_metrices; Display display;
    float screen_width, screen_height;
    /**
     * Top-left corners where drawFrame places the left photo (1) and the right photo (2).
     * SetFrameLeft and SetFrameRight compute them from the display size and positionFlag.
     */
    int dest_width1, dest_width2;
    int dest_height1, dest_height2;

    Canvas main_canvas;

    /**
     * Finished bitmaps for the left slot: the photo cut to the mask's shape, and a copy of the
     * frame. Each is already scaled to one third of the display's width and height.
     */
    Bitmap main_result_image1,frame_result_image1;
    /**
     * Static, so the current frame bitmap is held by the class rather than by one instance.
     * updateFrameForIndex replaces it, and SetFrameLeft sizes the photo from its width and height.
     */
    public static Bitmap frameToSet_Left;

    Bitmap main_result_image2,frame_result_image2;
    public static Bitmap frameToSet_Right;

    Matrix matrix_frame1,matrix_frame2;
    Paint paint;
    SurfaceView surfaceView;
    GestureDetector detector;

    /**
     * Starts the first frame from surfaceCreated; every later frame is scheduled through mHandler
     * with DRAW_MSG.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            drawPaper();
        }
    };

    /**
     * Cap on each sprite list. Spawning into a list stops once it holds 101 entries, whatever
     * quantity is configured.
     */
    private static final int MAX_SIZE = 101;
    /**
     * Message code for a scheduled frame. Removing it from mHandler stops the loop, as onDestroy
     * and surfaceDestroyed do.
     */
    private static final int DRAW_MSG = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     * drawPaper therefore runs on that thread, one turn at a time, between touch and preference
     * callbacks rather than alongside them.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Any other message code is ignored, so only DRAW_MSG keeps the loop going.
            if(message.what == DRAW_MSG) {
                drawPaper();
            }
        };
    };

    Bitmap currentBackgroundBitmap;
    /**
     * Static selection values read from StartActivity's stores. Because they are static, their
     * values carry into the next instance, and onCreate chooses its default for bgg and frame by
     * whether they are still 0.
     */
    public static int bgg = 0;
    public static int fixbg = 0;
    public static int fixbg2 = 0;
    public static int frame = 0;
    Bitmap bgr, bgrReverse, fix_bgr,fix_bgr2;
    int bgrW, bgrH;
    /**
     * Horizontal offset of the scrolling background, in pixels from 0 up to bgrW. It grows by
     * dBgrX, which is one, on each frame.
     */
    int bgrScroll;
    int dBgrX;
    /**
     * Records which of bgr and its mirror is drawn shifted to the right. It toggles each time
     * bgrScroll wraps back to 0.
     */
    boolean reverseBackroundFirst;
    Matrix matrix;
    float bgX = 0;

    float density = 1;
    public Bitmap bubble1, bubble2, bubble3, bubble4, bubble5, bubble6, bubble7, bubble8, bubble9, bubble10, bubble11;
    Bitmap fish_left_1, fish_left_2, fish_left_3, fish_left_4, fish_left_5, fish_left_6, fish_left_7, fish_left_8, fish_left_9;
    Bitmap fish_right_1, fish_right_2, fish_right_3, fish_right_4, fish_right_5, fish_right_6, fish_right_7, fish_right_8, fish_right_9;
    /**
     * Parsed from preference strings. bubbleSpeed is also the delay in milliseconds between
     * frames. The quantities cap how many list entries are moved, drawn and hit-tested.
     */
    int bubbleSpeed,bubbleQuantity;
    /**
     * An image flag of "0" picks a random image for each spawn, and "1" upward picks one fixed
     * image. A value matching no branch leaves the first image of its set.
     */
    String bubbleColorFlag;
    int fishSpeed,fishQuantity;
    String fishLeftImageFlag,fishRightImageFlag;
    /**
     * For bubbles, 0 selects the top list and 1 the bottom list. For fish, 0 selects the left
     * list, 1 the right list and 2 both lists.
     */
    int fishMovingDirection,bubbleMovingDirection;
    Bitmap image_original1,image_original2,image_mask1,image_mask2;
    /**
     * Frame counter. It starts at -1 so the first drawPaper sees 0 and spawns at once.
     */
    int count;
    boolean fishDown;
    Random rand;
    /**
     * Vertical placement of both photos. "0", "1" and "2" put their top edge at one eighth, one
     * third or one half of the display height. Any other value keeps the corners computed before.
     */
    public static String positionFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bitmaps and lists are created here, before surfaceCreated posts the first drawPaper,
        // which reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        wm= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        // The lists have to exist before any touch or preference callback arrives, because those
        // callbacks read them.
        fallingList_Bottom = new ArrayList<FallingFromBottom>();
        fallingList_Top = new ArrayList<FallingFromTop>();
        fallingList_Left = new ArrayList<FallingFromLeft>();
        fallingList_Right = new ArrayList<FallingFromRight>();
        // Each sprite image is decoded once here, and every sprite that uses it shares that
        // bitmap. recycleBitmaps frees these bitmaps in onDestroy.
        bubble1 = BitmapFactory.decodeResource(getResources(),R.drawable.bubble1);
        bubble2 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble2);
        bubble3 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble3);
        bubble4 = BitmapFactory.decodeResource(getResources(),R.drawable.bubble4);
        bubble5 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble5);
        bubble6 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble6);
        bubble7 = BitmapFactory.decodeResource(getResources(),R.drawable.bubble7);
        bubble8 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble8);
        bubble9 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble9);
        bubble10 = BitmapFactory.decodeResource(getResources(),R.drawable.bubble10);
        bubble11 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble11);
        fish_left_1 = BitmapFactory.decodeResource(getResources(),R.drawable.fish_left_1);
        fish_left_2 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_2);
        fish_left_3 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_3);
        fish_left_4 = BitmapFactory.decodeResource(getResources(),R.drawable.fish_left_4);
        fish_left_5 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_5);
        fish_left_6 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_6);
        fish_left_7 = BitmapFactory.decodeResource(getResources(),R.drawable.fish_left_7);
        fish_left_8 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_8);
        fish_left_9 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_left_9);
        fish_right_1 = BitmapFactory.decodeResource(getResources(),R.drawable.fish_right_1);
        fish_right_2 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_2);
        fish_right_3 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_3);
        fish_right_4 = BitmapFactory.decodeResource(getResources(),R.drawable.fish_right_4);
        fish_right_5 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_5);
        fish_right_6 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_6);
        fish_right_7 = BitmapFactory.decodeResource(getResources(),R.drawable.fish_right_7);
        fish_right_8 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_8);
        fish_right_9 = BitmapFactory.decodeResource(getResources(), R.drawable.fish_right_9);

        // These first size reads are overwritten below by display.getWidth and getHeight.
        // SetFrameLeft and SetFrameRight read the display size again each time they run.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        screen_height = displaymetrics.heightPixels;
        screen_width = displaymetrics.widthPixels;
        window_manager = (WindowManager) (getApplicationContext().getSystemService(WINDOW_SERVICE));
        window_display = window_manager.getDefaultDisplay();

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        window_display = manager.getDefaultDisplay();
        window_display_metrices = new DisplayMetrics();
        display.getMetrics(window_display_metrices);
        density = window_display_metrices.density;
        screen_width = display.getWidth();
        screen_height = display.getHeight();
        // The scroll starts at offset 0 with bgr drawn first, and moves one pixel per frame.
        bgrScroll = 0;
        dBgrX = 1;
        reverseBackroundFirst = false;
        matrix = new Matrix();
        matrix.setScale(-1,1);
        paint = new Paint();
        paint.setAntiAlias(true);
        count = -1;
        rand = new Random();
        // The detector reports to this activity's onDown and the other gesture methods, and
        // onTouchEvent passes it every event.
        detector = new GestureDetector(PreviewActivity.this);
        touchX = -1;
        touchY = -1;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy, so setting changes reach
        // onSharedPreferenceChanged for as long as this screen exists.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
        String bubbleSpeedString = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_bubble_falling_speed_key,"20");
        String bubbleQuantityString = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_bubble_number_key,"10");
        // parseInt throws NumberFormatException if a stored string is not a decimal integer. The
        // defaults parse to a 20 ms delay between frames and 10 sprites drawn per list.
        bubbleSpeed = Integer.parseInt(bubbleSpeedString);
        bubbleQuantity = Integer.parseInt(bubbleQuantityString);
        bubbleColorFlag = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_bubble_image_key,"0");
        String fishSpeedString = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_fish_falling_speed_key,"20");
        String fishQuantityString = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_fish_number_key,"10");
        fishSpeed = Integer.parseInt(fishSpeedString);
        fishQuantity = Integer.parseInt(fishQuantityString);
        fishLeftImageFlag = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_fish_left_image_key,"0");
        fishLeftImageFlag = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_fish_left_image_key,"0");
        fishRightImageFlag = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_fish_right_image_key,"0");
        // On the first instance bgg is 0, so a missing "wallpaper" entry yields the resource id of
        // main_background_1. That id lies outside 0 to 13, so updateBackgroundForIndex falls to
        // its last branch, which loads the same picture that index 0 gives.
        if (bgg == 0) {
            bgg = StartActivity.mPreferences.getInt("wallpaper", R.drawable.main_background_1);
        } else {
            bgg = StartActivity.mPreferences.getInt("wallpaper", 0);
        }
        fixbg = StartActivity.mPreferences.getInt("Fixwallpaper", 0);
        fixbg2 = StartActivity.mPreferences1.getInt("Fixwallpaper2",0);

        // The second getInt overwrites the first, so a missing "Frame" entry leaves the resource
        // id of frame1_right_flip in frame. updateFrameForIndex maps any value outside 0 to 14 to
        // the frame 1 pair.
        if (frame == 0)
        {
            frame = StartActivity.mPreferences.getInt("Frame", R.drawable.frame1_left_flip);
            frame  = StartActivity.mPreferences.getInt("Frame", R.drawable.frame1_right_flip);
        }
        else
        {
            frame = StartActivity.mPreferences.getInt("Frame", 0);
        }

        positionFlag = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_position_key,"2");

        String orientation = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key,"1");
        // Only "0" selects the top list. Every other string, including the default "1", selects
        // the bottom list.
        if(orientation.equals("0")){
            bubbleMovingDirection = 0;
        }
        else{
            bubbleMovingDirection = 1;
        }
        String fishMovingDirectionString = sharedPrefs.getString(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key,"2");
        // A string other than "0", "1" or "2" leaves fishMovingDirection unchanged; on a new
        // instance that is the field default 0, the left list.
        if(fishMovingDirectionString.equals("0")){
            fishMovingDirection = 0;
        }
        else if(fishMovingDirectionString.equals("1")){
            fishMovingDirection = 1;
        }
        else if(fishMovingDirectionString.equals("2")){
            fishMovingDirection = 2;
        }
        // Frame 1 is decoded first, so SetFrameLeft and SetFrameRight have frame sizes to build
        // against. The first drawPaper then swaps in the stored choice through
        // updateFrameForIndex.
        frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame1_left_flip);
        frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame1_right_flip);
        // These calls read positionFlag, fixbg and fixbg2, so those values must be loaded before
        // this point.
        SetFrameLeft();
        SetFrameRight();
        // From here on, surfaceCreated, surfaceChanged and surfaceDestroyed reach this activity.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("Engine: onDestroy");
        // Pending frames are removed before recycling, so no scheduled drawPaper can run against
        // the recycled sprite or background bitmaps.
        mHandler.removeMessages(DRAW_MSG);
        recycleBitmaps();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Returning true consumes every touch. Of the detector callbacks, only onDown does any
        // work.
        detector.onTouchEvent(event);
        return true;
    }

    /**
     * Frame loop starts here, once the surface can be drawn on, and keeps running until the
     * pending message is removed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface that is created again after surfaceDestroyed restarts the loop through this
        // same post.
        handler.post(runnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // These values size the first sprites and the first background until drawPaper overwrites
        // them from the locked canvas.
        widthOfCanvas = width;
        heightOfCanvas = height;
    }

    /**
     * Stops the frame loop; the bitmaps stay, so a surface created again draws on.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHandler.removeMessages(DRAW_MSG);
    }

    /**
     * Recycles the sprite and background bitmaps once the screen ends. Drawing any recycled
     * bitmap afterwards throws.
     */
    private void recycleBitmaps() {
        if(currentBackgroundBitmap != null){
            currentBackgroundBitmap.recycle();
            currentBackgroundBitmap = null;
        }
        if(bgr != null){
            bgr.recycle();
            bgr = null;
        }
        if(bgrReverse != null){
            bgrReverse.recycle();
            bgrReverse = null;
        }
        // Setting each field to null after recycling lets a repeated call pass over it through the
        // null checks.
        if(bubble1 != null){
            bubble1.recycle();
            bubble1 = null;
        }
        if(bubble2 != null){
            bubble2.recycle();
            bubble2 = null;
        }
        if(bubble3 != null){
            bubble3.recycle();
            bubble3 = null;
        }
        if(bubble4 != null){
            bubble4.recycle();
            bubble4 = null;
        }
        if(bubble5 != null){
            bubble5.recycle();
            bubble5 = null;
        }
        if(bubble6 != null){
            bubble6.recycle();
            bubble6 = null;
        }
        if(bubble7 != null){
            bubble7.recycle();
            bubble7 = null;
        }
        if(bubble8 != null){
            bubble8.recycle();
            bubble8 = null;
        }
        if(bubble9 != null){
            bubble9.recycle();
            bubble9 = null;
        }
        if(bubble10 != null){
            bubble10.recycle();
            bubble10= null;
        }
        if(bubble11 != null){
            bubble11.recycle();
            bubble11= null;
        }
        if(fish_left_1 != null){
            fish_left_1.recycle();
            fish_left_1= null;
        }
        if(fish_left_2 != null){
            fish_left_2.recycle();
            fish_left_2= null;
        }
        if(fish_left_3 != null){
            fish_left_3.recycle();
            fish_left_3= null;
        }
        if(fish_left_4 != null){
            fish_left_4.recycle();
            fish_left_4= null;
        }
        if(fish_left_5 != null){
            fish_left_5.recycle();
            fish_left_5= null;
        }
        if(fish_left_6 != null){
            fish_left_6.recycle();
            fish_left_6= null;
        }
        if(fish_left_7 != null){
            fish_left_7.recycle();
            fish_left_7= null;
        }
        if(fish_left_8 != null){
            fish_left_8.recycle();
            fish_left_8= null;
        }
        if(fish_left_9 != null){
            fish_left_9.recycle();
            fish_left_9= null;
        }
        if(fish_right_1 != null){
            fish_right_1.recycle();
            fish_right_1= null;
        }
        if(fish_right_2 != null){
            fish_right_2.recycle();
            fish_right_2= null;
        }
        if(fish_right_3 != null){
            fish_right_3.recycle();
            fish_right_3= null;
        }
        if(fish_right_4 != null){
            fish_right_4.recycle();
            fish_right_4= null;
        }
        if(fish_right_5 != null){
            fish_right_5.recycle();
            fish_right_5= null;
        }
        if(fish_right_6 != null){
            fish_right_6.recycle();
            fish_right_6= null;
        }
        if(fish_right_7 != null){
            fish_right_7.recycle();
            fish_right_7= null;
        }
        if(fish_right_8 != null){
            fish_right_8.recycle();
            fish_right_8= null;
        }
        if(fish_right_9 != null){
            fish_right_9.recycle();
            fish_right_9= null;
        }
    }

    /**
     * Produces one animation frame. On every tenth call it may append sprites; it then locks the
     * canvas and draws the background, the framed photos and the sprites. Finally it posts the
     * canvas and schedules the next call bubbleSpeed milliseconds later. With the default 20 ms
     * the loop runs at most about 50 times a second, so each active list gains a sprite roughly
     * every 200 ms.
     */
    private void drawPaper() {
        // count wraps at 10000, a multiple of 10. The spawn rhythm therefore holds across the
        // wrap: the spawns at 9990 and at the wrapped 0 are ten calls apart.
        if(++count >= 10000){
            count = 0;
        }
        // On a spawn frame, each list the current directions use gains one sprite while it is
        // under MAX_SIZE. Lists keep filling past bubbleQuantity and fishQuantity, but only their
        // first entries are drawn.
        if(count %10 == 0) {
            if (bubbleMovingDirection == 0) {
                if (fallingList_Top.size() < MAX_SIZE) {
                    // b keeps bubble1 when bubbleColorFlag matches none of "0" to "11".
                    Bitmap b = bubble1;
                    if(bubbleColorFlag.equals("0")){
                        // nextInt(5) + 1 yields 1 to 5, so random mode picks among bubble1 to
                        // bubble5.
                        int index = rand.nextInt(5) + 1;
                        switch(index){
                            case 1:
                                b = bubble1;
                                break;
                            case 2:
                                b =  bubble2;
                                break;
                            case 3:
                                b =  bubble3;
                                break;
                            case 4:
                                b =  bubble4;
                                break;
                            case 5:
                                b =  bubble5;
                                break;
                            case 6:
                                b =  bubble6;
                                break;
                            case 7:
                                b =  bubble7;
                                break;
                            case 8:
                                b =  bubble8;
                                break;
                            case 9:
                                b =  bubble9;
                                break;
                            case 10:
                                b =  bubble10;
                                break;
                            case 11:
                                b =  bubble11;
                                break;
                            default:
                                b = bubble1;
                                break;
                        }
                    }
                    else if(bubbleColorFlag.equals("1")){
                        b =  bubble1;
                    }
                    else if(bubbleColorFlag.equals("2")){
                        b =  bubble2;
                    }
                    else if(bubbleColorFlag.equals("3")){
                        b =  bubble3;
                    }
                    else if(bubbleColorFlag.equals("4")){
                        b =  bubble4;
                    }
                    else if(bubbleColorFlag.equals("5")){
                        b =  bubble5;
                    }
                    else if(bubbleColorFlag.equals("6")){
                        b =  bubble6;
                    }
                    else if(bubbleColorFlag.equals("7")){
                        b =  bubble7;
                    }
                    else if(bubbleColorFlag.equals("8")){
                        b =  bubble8;
                    }
                    else if(bubbleColorFlag.equals("9")){
                        b =  bubble9;
                    }
                    else if(bubbleColorFlag.equals("10")){
                        b =  bubble10;
                    }
                    else if(bubbleColorFlag.equals("11")){
                        b =  bubble11;
                    }
                    FallingFromTop leaf;
                    // heightOfCanvas and widthOfCanvas come from surfaceChanged, which runs before
                    // the first frame, and then from the previous frame's canvas.
                    leaf = new FallingFromTop(b, heightOfCanvas, widthOfCanvas);
                    fallingList_Top.add(leaf);
                }
            } else {
                if (bubbleMovingDirection == 1) {
                    if (fallingList_Bottom.size() < MAX_SIZE) {
                        Bitmap b = bubble1;
                        if(bubbleColorFlag.equals("0")){
                            int index = rand.nextInt(5) + 1;
                            switch(index){
                                case 1:
                                    b = bubble1;
                                    break;
                                case 2:
                                    b =  bubble2;
                                    break;
                                case 3:
                                    b =  bubble3;
                                    break;
                                case 4:
                                    b =  bubble4;
                                    break;
                                case 5:
                                    b =  bubble5;
                                    break;
                                case 6:
                                    b =  bubble6;
                                    break;
                                case 7:
                                    b =  bubble7;
                                    break;
                                case 8:
                                    b =  bubble8;
                                    break;
                                case 9:
                                    b =  bubble9;
                                    break;
                                case 10:
                                    b =  bubble10;
                                    break;
                                case 11:
                                    b =  bubble11;
                                    break;
                                default:
                                    b = bubble1;
                                    break;
                            }
                        }
                        else if(bubbleColorFlag.equals("1")){
                            b =  bubble1;
                        }
                        else if(bubbleColorFlag.equals("2")){
                            b =  bubble2;
                        }
                        else if(bubbleColorFlag.equals("3")){
                            b =  bubble3;
                        }
                        else if(bubbleColorFlag.equals("4")){
                            b =  bubble4;
                        }
                        else if(bubbleColorFlag.equals("5")){
                            b =  bubble5;
                        }
                        else if(bubbleColorFlag.equals("6")){
                            b =  bubble6;
                        }
                        else if(bubbleColorFlag.equals("7")){
                            b =  bubble7;
                        }
                        else if(bubbleColorFlag.equals("8")){
                            b =  bubble8;
                        }
                        else if(bubbleColorFlag.equals("9")){
                            b =  bubble9;
                        }
                        else if(bubbleColorFlag.equals("10")){
                            b =  bubble10;
                        }
                        else if(bubbleColorFlag.equals("11")){
                            b =  bubble11;
                        }
                        FallingFromBottom leaf;
                        leaf = new FallingFromBottom(b, heightOfCanvas, widthOfCanvas);
                        fallingList_Bottom.add(leaf);
                    }
                }
            }
            // Fish spawning is decided separately from the bubble branch above, on the same spawn
            // frames.
            if (fishMovingDirection == 0) {
                if (fallingList_Left.size() < MAX_SIZE) {
                    Bitmap b = fish_left_1;
                    if(fishLeftImageFlag.equals("0")){
                        // Here too nextInt(5) + 1 yields 1 to 5, so random mode picks among
                        // fish_left_1 to fish_left_5.
                        int index = rand.nextInt(5) + 1;
                        switch(index){
                            case 1:
                                b = fish_left_1;
                                break;
                            case 2:
                                b =  fish_left_2;
                                break;
                            case 3:
                                b =  fish_left_3;
                                break;
                            case 4:
                                b =  fish_left_4;
                                break;
                            case 5:
                                b =  fish_left_5;
                                break;
                            case 6:
                                b =  fish_left_6;
                                break;
                            case 7:
                                b =  fish_left_7;
                                break;
                            case 8:
                                b =  fish_left_8;
                                break;
                            case 9:
                                b =  fish_left_9;
                                break;
                            default:
                                b = fish_left_1;
                                break;
                        }
                    }
                    else if(fishLeftImageFlag.equals("1")){
                        b =  fish_left_1;
                    }
                    else if(fishLeftImageFlag.equals("2")){
                        b =  fish_left_2;
                    }
                    else if(fishLeftImageFlag.equals("3")){
                        b =  fish_left_3;
                    }
                    else if(fishLeftImageFlag.equals("4")){
                        b =  fish_left_4;
                    }
                    else if(fishLeftImageFlag.equals("5")){
                        b =  fish_left_5;
                    }
                    else if(fishLeftImageFlag.equals("6")){
                        b =  fish_left_6;
                    }
                    else if(fishLeftImageFlag.equals("7")){
                        b =  fish_left_7;
                    }
                    else if(fishLeftImageFlag.equals("8")){
                        b =  fish_left_8;
                    }
                    else if(fishLeftImageFlag.equals("9")){
                        b =  fish_left_9;
                    }
                    FallingFromLeft leaf;
                    leaf = new FallingFromLeft(b, heightOfCanvas, widthOfCanvas);
                    fallingList_Left.add(leaf);
                }
            } else if (fishMovingDirection == 1) {
                if (fallingList_Right.size() < MAX_SIZE) {
                    Bitmap b = fish_right_1;
                    if(fishRightImageFlag.equals("0")){
                        int index = rand.nextInt(5) + 1;
                        switch(index){
                            case 1:
                                b = fish_right_1;
                                break;
                            case 2:
                                b =  fish_right_2;
                                break;
                            case 3:
                                b =  fish_right_3;
                                break;
                            case 4:
                                b =  fish_right_4;
                                break;
                            case 5:
                                b =  fish_right_5;
                                break;
                            case 6:
                                b =  fish_right_6;
                                break;
                            case 7:
                                b =  fish_right_7;
                                break;
                            case 8:
                                b =  fish_right_8;
                                break;
                            case 9:
                                b =  fish_right_9;
                                break;
                            default:
                                b = fish_right_1;
                                break;
                        }
                    }
                    else if(fishRightImageFlag.equals("1")){
                        b =  fish_right_1;
                    }
                    else if(fishRightImageFlag.equals("2")){
                        b =  fish_right_2;
                    }
                    else if(fishRightImageFlag.equals("3")){
                        b =  fish_right_3;
                    }
                    else if(fishRightImageFlag.equals("4")){
                        b =  fish_right_4;
                    }
                    else if(fishRightImageFlag.equals("5")){
                        b =  fish_right_5;
                    }
                    else if(fishRightImageFlag.equals("6")){
                        b =  fish_right_6;
                    }
                    else if(fishRightImageFlag.equals("7")){
                        b =  fish_right_7;
                    }
                    else if(fishRightImageFlag.equals("8")){
                        b =  fish_right_8;
                    }
                    else if(fishRightImageFlag.equals("9")){
                        b =  fish_right_9;
                    }
                    FallingFromRight leaf;
                    leaf = new FallingFromRight(b, heightOfCanvas, widthOfCanvas);
                    fallingList_Right.add(leaf);
                }
            }
            else if(fishMovingDirection == 2){
                if (fallingList_Left.size() < MAX_SIZE) {
                    Bitmap b = fish_left_1;
                    if(fishLeftImageFlag.equals("0")){
                        int index = rand.nextInt(5) + 1;
                        switch(index){
                            case 1:
                                b = fish_left_1;
                                break;
                            case 2:
                                b =  fish_left_2;
                                break;
                            case 3:
                                b =  fish_left_3;
                                break;
                            case 4:
                                b =  fish_left_4;
                                break;
                            case 5:
                                b =  fish_left_5;
                                break;
                            case 6:
                                b =  fish_left_6;
                                break;
                            case 7:
                                b =  fish_left_7;
                                break;
                            case 8:
                                b =  fish_left_8;
                                break;
                            case 9:
                                b =  fish_left_9;
                                break;
                            default:
                                b = fish_left_1;
                                break;
                        }
                    }
                    else if(fishLeftImageFlag.equals("1")){
                        b =  fish_left_1;
                    }
                    else if(fishLeftImageFlag.equals("2")){
                        b =  fish_left_2;
                    }
                    else if(fishLeftImageFlag.equals("3")){
                        b =  fish_left_3;
                    }
                    else if(fishLeftImageFlag.equals("4")){
                        b =  fish_left_4;
                    }
                    else if(fishLeftImageFlag.equals("5")){
                        b =  fish_left_5;
                    }
                    else if(fishLeftImageFlag.equals("6")){
                        b =  fish_left_6;
                    }
                    else if(fishLeftImageFlag.equals("7")){
                        b =  fish_left_7;
                    }
                    else if(fishLeftImageFlag.equals("8")){
                        b =  fish_left_8;
                    }
                    else if(fishLeftImageFlag.equals("9")){
                        b =  fish_left_9;
                    }
                    FallingFromLeft leaf;
                    leaf = new FallingFromLeft(b, heightOfCanvas, widthOfCanvas);
                    fallingList_Left.add(leaf);
                }
                if (fallingList_Right.size() < MAX_SIZE) {
                    Bitmap b = fish_right_1;
                    if(fishRightImageFlag.equals("0")){
                        int index = rand.nextInt(5) + 1;
                        switch(index){
                            case 1:
                                b = fish_right_1;
                                break;
                            case 2:
                                b =  fish_right_2;
                                break;
                            case 3:
                                b =  fish_right_3;
                                break;
                            case 4:
                                b =  fish_right_4;
                                break;
                            case 5:
                                b =  fish_right_5;
                                break;
                            case 6:
                                b =  fish_right_6;
                                break;
                            case 7:
                                b =  fish_right_7;
                                break;
                            case 8:
                                b =  fish_right_8;
                                break;
                            case 9:
                                b =  fish_right_9;
                                break;
                            default:
                                b = fish_right_1;
                                break;
                        }
                    }
                    else if(fishRightImageFlag.equals("1")){
                        b =  fish_right_1;
                    }
                    else if(fishRightImageFlag.equals("2")){
                        b =  fish_right_2;
                    }
                    else if(fishRightImageFlag.equals("3")){
                        b =  fish_right_3;
                    }
                    else if(fishRightImageFlag.equals("4")){
                        b =  fish_right_4;
                    }
                    else if(fishRightImageFlag.equals("5")){
                        b =  fish_right_5;
                    }
                    else if(fishRightImageFlag.equals("6")){
                        b =  fish_right_6;
                    }
                    else if(fishRightImageFlag.equals("7")){
                        b =  fish_right_7;
                    }
                    else if(fishRightImageFlag.equals("8")){
                        b =  fish_right_8;
                    }
                    else if(fishRightImageFlag.equals("9")){
                        b =  fish_right_9;
                    }
                    FallingFromRight leaf;
                    leaf = new FallingFromRight(b, heightOfCanvas, widthOfCanvas);
                    fallingList_Right.add(leaf);
                }
            }
        }

        // Declared outside the try, so the posting step below can reach them whether or not
        // drawing succeeded.
        SurfaceHolder holder = null;
        Canvas canvas = null;

        try {
            holder = surfaceView.getHolder();
            // lockCanvas can return null when the surface is not ready. getHeight then throws, so
            // does posting the null canvas below, and no next frame is scheduled.
            canvas = holder.lockCanvas();
            // The locked canvas size replaces the one from surfaceChanged. Sprites spawned on
            // later frames and the background scaling use this size.
            heightOfCanvas = canvas.getHeight();
            widthOfCanvas = canvas.getWidth();
            System.out.println("Width = " + widthOfCanvas + ", Height = " + heightOfCanvas);
            // Every frame decodes and rescales the background and decodes the frame pair. That
            // call then rebuilds both photos through SetFrameLeft and SetFrameRight, so the
            // current bgg, frame, canvas size and photo selection all show within one frame.
            updateBackgroundForIndex(bgg);
            updateFrameForIndex(frame);
            // drawBackground also draws the framed photos through drawFrame. The photos therefore
            // lie above the background and below every sprite.
            drawBackground(canvas);

            if(bubbleMovingDirection == 0){
                // Only the first lim entries are moved and drawn. With bubbleQuantity 10 and 37
                // queued sprites, entries 10 to 36 stay frozen and hidden until the quantity
                // rises.
                int lim = Math.min(bubbleQuantity, fallingList_Top.size());
                for (int i = 0; i < lim; ++i) {
                    FallingFromTop leaf = fallingList_Top.get(i);
                    // A flagged sprite gets handleTouched with the last press point instead of
                    // handleFalling. This class only ever sets the flag to true, and it does so in
                    // onDown.
                    if (leaf.isTouched()) {
                        leaf.handleTouched(touchX, touchY);
                    } else {
                        leaf.handleFalling();
                    }
                    leaf.drawLeaf(canvas, paint);
                }
            }
            else if(bubbleMovingDirection == 1){
                int lim = Math.min(this.bubbleQuantity, fallingList_Bottom.size());
                for (int i = 0; i < lim ; ++i) {
                    FallingFromBottom leaf = fallingList_Bottom.get(i);
                    if (leaf.isTouched()) {
                        leaf.handleTouched(touchX, touchY);
                    } else {
                        leaf.handleFalling();
                    }
                    leaf.drawLeaf(canvas, paint);
                }
            }
            // The fish loops run after the bubble loops, so fish are drawn over bubbles.
            if(fishMovingDirection == 0){
                int lim = Math.min(this.fishQuantity, fallingList_Left.size());
                for (int i = 0; i < lim ; ++i) {
                    FallingFromLeft leaf = fallingList_Left.get(i);
                    if (leaf.isTouched()) {
                        leaf.handleTouched(touchX, touchY);
                    } else {
                        leaf.handleFalling();
                    }
                    leaf.drawLeaf(canvas, paint);
                }
            }
            else if(fishMovingDirection == 1){
                int lim = Math.min(this.fishQuantity, fallingList_Right.size());
                for (int i = 0; i < lim ; ++i) {
                    FallingFromRight leaf = fallingList_Right.get(i);
                    if (leaf.isTouched()) {
                        leaf.handleTouched(touchX, touchY);
                    } else {
                        leaf.handleFalling();
                    }
                    leaf.drawLeaf(canvas, paint);
                }
            }
            else if(fishMovingDirection == 2){
                // Left fish are drawn before right fish, so where they cross, the right fish cover
                // the left ones.
                int lim = Math.min(fishQuantity, fallingList_Left.size());
                for (int i = 0; i < lim ; ++i) {
                    FallingFromLeft leaf = fallingList_Left.get(i);
                    if (leaf.isTouched()) {
                        leaf.handleTouched(touchX, touchY);
                    } else {
                        leaf.handleFalling();
                    }
                    leaf.drawLeaf(canvas, paint);
                }
                lim = Math.min(fishQuantity, fallingList_Right.size());
                for (int i = 0; i < lim ; ++i) {
                    FallingFromRight leaf = fallingList_Right.get(i);
                    if (leaf.isTouched()) {
                        leaf.handleTouched(touchX, touchY);
                    } else {
                        leaf.handleFalling();
                    }
                    leaf.drawLeaf(canvas, paint);
                }
            }
        } catch (Exception e) {
            // The canvas is still posted and the next DRAW_MSG scheduled below.
            e.printStackTrace();
        }
        try {
            // If posting throws, the scheduling after it is skipped too, and the loop waits for
            // surfaceCreated to start it again.
            holder.unlockCanvasAndPost(canvas);
            // The one delay is bubbleSpeed, so the bubble speed setting paces the background
            // scroll and the fish as well as the bubbles.
            mHandler.sendEmptyMessageDelayed(DRAW_MSG, bubbleSpeed);
        } catch (Exception e) {

        }
    }

    // Scrolls the background and its mirrored copy side by side
    private void drawBackground(Canvas main_canvas)
    {
        try
        {
            // Kept in a field because drawFrame draws onto main_canvas. drawFrame therefore works
            // only after this assignment.
            this.main_canvas=main_canvas;
            Rect src, dst, src2, dst2;
            // Example: a 540-pixel-wide canvas gives bgrW 1080. At bgrScroll 100, bgr columns 0 to
            // 979 land at x 100 to 1079, and the other image's columns 980 to 1079 fill x 0 to 99.
            // Only x below 540 is on screen.
            src = new Rect(0,0,bgrW-bgrScroll,bgrH);
            dst = new Rect(bgrScroll,0,bgrW,bgrH);
            src2 = new Rect(bgrW-bgrScroll,0,bgrW,bgrH);
            dst2 = new Rect(0,0,bgrScroll,bgrH);
            // bgrReverse is bgr mirrored, so the two columns meeting at the seam show the same
            // source column. In the first order, x 99 shows bgrReverse column 1079, which is bgr
            // column 0, the column drawn at x 100.
            if(!reverseBackroundFirst) {
                this.main_canvas.drawBitmap(bgr, src, dst, null);
                this.main_canvas.drawBitmap(bgrReverse, src2, dst2, null);
            }
            else {
                this.main_canvas.drawBitmap(bgr, src2, dst2, null);
                this.main_canvas.drawBitmap(bgrReverse, src, dst, null);
            }
            // At the wrap, the image that was sliding in from the left is drawn whole at offset 0,
            // exactly where it sat one frame earlier, so the picture goes on without a jump. With
            // bgrW 1080 each swap takes 1080 frames.
            bgrScroll+=dBgrX;
            if(bgrScroll >= bgrW){
                bgrScroll = 0;
                if(!reverseBackroundFirst){
                    reverseBackroundFirst = true;
                }
                else{
                    reverseBackroundFirst = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Called after the catch, so the photos are still drawn when the background step throws.
        drawFrame();
    }
    /**
     * Each photo is drawn first and its frame bitmap over it at the same corner, so the frame's
     * opaque parts cover the photo's edges. Before any drawBackground, main_canvas is null and the
     * catch absorbs the failure.
     */
    public void drawFrame()
    {
        try{
            main_canvas.drawBitmap(main_result_image1, dest_width1, dest_height1, paint);
            main_canvas.drawBitmap(frame_result_image1, dest_width1, dest_height1, paint);

            main_canvas.drawBitmap(main_result_image2, dest_width2, dest_height2, paint);
            main_canvas.drawBitmap(frame_result_image2, dest_width2, dest_height2, paint);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any changed key first empties both bubble lists, then updates the single setting that key
     * names. The fish lists are emptied only when a fish image key changes. Whatever the key, the
     * frame choice and background index are then read again and both framed photos are rebuilt.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // removeAll called with the list itself as its argument empties the list.
        if(fallingList_Bottom!=null)
            fallingList_Bottom.removeAll(fallingList_Bottom);
        if(fallingList_Top!=null)
            fallingList_Top.removeAll(fallingList_Top);

        // The lists are already empty by now. A speed change applies at the next scheduling, a
        // count change to the next frame's loop limits, and a direction change to which list
        // spawns and draws.
        if(key.equals(WallpaperSettingsActivity.wallpaper_bubble_falling_speed_key)){
            bubbleSpeed = Integer.parseInt(sharedPreferences.getString(key,"20"));
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_bubble_number_key)){
            bubbleQuantity = Integer.parseInt(sharedPreferences.getString(key,"10"));
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key)){
            String orientation = sharedPreferences.getString(key,"1");
            if(orientation.equals("0")){
                bubbleMovingDirection = 0;
            }
            else{
                bubbleMovingDirection = 1;
            }
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_bubble_image_key)){
            bubbleColorFlag = sharedPreferences.getString(key,"0");
            if(fallingList_Bottom!=null)
                fallingList_Bottom.removeAll(fallingList_Bottom);
            if(fallingList_Top!=null)
                fallingList_Top.removeAll(fallingList_Top);
        }
        // Fish keys are tested in a chain of their own. A changed fish count takes effect in the
        // next frame's loop limits without clearing any fish list.
        if(key.equals(WallpaperSettingsActivity.wallpaper_fish_falling_speed_key)){
            fishSpeed = Integer.parseInt(sharedPreferences.getString(key,"20"));
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_fish_number_key)){
            fishQuantity = Integer.parseInt(sharedPreferences.getString(key,"10"));
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key)){
            String fishMovingDirectionString = sharedPreferences.getString(key,"2");
            if(fishMovingDirectionString.equals("0")){
                fishMovingDirection = 0;
            }
            else if(fishMovingDirectionString.equals("1")){
                fishMovingDirection = 1;
            }
            else if(fishMovingDirectionString.equals("2")){
                fishMovingDirection = 2;
            }
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_fish_left_image_key)){
            fishLeftImageFlag = sharedPreferences.getString(key,"0");
            // Emptying the left list means it refills from the next spawn frames with images
            // chosen under the new flag.
            fallingList_Left.removeAll(fallingList_Left);
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_fish_right_image_key)){
            fishRightImageFlag = sharedPreferences.getString(key,"0");
            // The same applies to the right list under the new right-image flag.
            fallingList_Right.removeAll(fallingList_Right);
        }
        else if(key.equals(WallpaperSettingsActivity.wallpaper_position_key))
        {
            // The new placement is applied when SetFrameLeft and SetFrameRight run later in this
            // method.
            positionFlag = sharedPreferences.getString(key,"2");
        }

        // Here the default is 0, which is the frame 1 pair, unlike onCreate's resource-id default.
        // Both give frame 1 when nothing is stored.
        frame =  StartActivity.mPreferences.getInt("Frame", 0);
        updateFrameForIndex(frame);
        if (bgg == 0) {
            bgg = StartActivity.mPreferences.getInt("wallpaper", R.drawable.main_background_1);
        } else {
            bgg = StartActivity.mPreferences.getInt("wallpaper", 0);
        }
        // Before surfaceChanged gives a size there is nothing to scale the background to; the
        // first frame builds it from bgg.
        if (widthOfCanvas > 0) {
            updateBackgroundForIndex(bgg);
        }

        // Both photo corners and bitmaps are built again here from the current positionFlag and
        // frame bitmaps.
        SetFrameLeft();
        SetFrameRight();

    }

    /**
     * Hit test: a sprite is flagged when the centre of its bitmap lies within 80 pixels of the
     * press on both axes. Example: a sprite at (100, 200) with a 60x40 bitmap has its centre at
     * (130, 220). A press at (190, 290) is 60 and 70 away and flags it; a press at (220, 220) is
     * 90 away across and does not. Returning true lets the detector go on with the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        touchX = e.getX();
        touchY = e.getY();
        // All four lists are tested whatever the current directions are. Each uses the same
        // quantity limit as its draw loop, so hidden entries cannot be flagged.
        int lim = Math.min(bubbleQuantity, fallingList_Bottom.size());
        for (int i = 0; i < lim ; ++i) {
            FallingFromBottom leaf = fallingList_Bottom.get(i);
            float cx = leaf.getX() + leaf.getBitmap().getWidth() / 2f;
            float cy = leaf.getY() + leaf.getBitmap().getHeight() / 2f;
            if (!leaf.isTouched()) {
                if(Math.abs(cx-touchX) <= 80 && Math.abs(cy-touchY) <= 80){
                    // A press exactly on the centre's x skips the sprite. Sprites already flagged
                    // are passed over, so a new press does not flag them again.
                    if(cx != touchX){
                        leaf.setTouched(true);
                    }
                }
            }
        }
        lim = Math.min(bubbleQuantity, fallingList_Top.size());
        for (int i = 0; i < lim ; ++i) {
            FallingFromTop leaf = fallingList_Top.get(i);
            float cx = leaf.getX() + leaf.getBitmap().getWidth() / 2f;
            float cy = leaf.getY() + leaf.getBitmap().getHeight() / 2f;
            if (!leaf.isTouched()) {
                if(Math.abs(cx-touchX) <= 80 && Math.abs(cy-touchY) <= 80){
                    if(cx != touchX){
                        leaf.setTouched(true);
                    }
                }
            }
        }
        lim = Math.min(fishQuantity, fallingList_Left.size());
        for (int i = 0; i < lim ; ++i) {
            FallingFromLeft leaf = fallingList_Left.get(i);
            float cx = leaf.getX() + leaf.getBitmap().getWidth() / 2f;
            float cy = leaf.getY() + leaf.getBitmap().getHeight() / 2f;
            if (!leaf.isTouched()) {
                if(Math.abs(cx-touchX) <= 80 && Math.abs(cy-touchY) <= 80){
                    if(cx != touchX){
                        leaf.setTouched(true);
                    }
                }
            }
        }
        lim = Math.min(this.fishQuantity, fallingList_Right.size());
        for (int i = 0; i < lim ; ++i) {
            FallingFromRight leaf = fallingList_Right.get(i);
            float cx = leaf.getX() + leaf.getBitmap().getWidth() / 2f;
            float cy = leaf.getY() + leaf.getBitmap().getHeight() / 2f;
            if (!leaf.isTouched()) {
                if(Math.abs(cx-touchX) <= 80 && Math.abs(cy-touchY) <= 80){
                    if(cx != touchX) {
                        leaf.setTouched(true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * The remaining gesture callbacks do nothing, so presses affect the scene only through onDown.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Chooses by the field bgg rather than by index; both callers pass bgg, so the two agree.
     * Values 0 to 13 load main_background_1 to main_background_14, and any other value loads
     * main_background_1.
     */
    private void updateBackgroundForIndex(int index) {
        if (bgg == 0) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_1);
        } else if (bgg == 1) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_2);
        } else if (bgg == 2) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_3);
        } else if (bgg == 3) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_4);
        } else if (bgg == 4) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_5);
        } else if (bgg == 5) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_6);
        } else if (bgg == 6) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_7);
        } else if (bgg == 7) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_8);
        } else if (bgg == 8) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_9);
        } else if (bgg == 9) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_10);
        } else if (bgg == 10) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_11);
        } else if (bgg == 11) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_12);
        } else if (bgg == 12) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_13);
        } else if (bgg == 13) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_14);
        }
        else {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.main_background_1);
        }

            // Scaled to twice the canvas width so drawBackground has room to slide it. A zero
            // canvas width or height makes createScaledBitmap throw, which is why
            // onSharedPreferenceChanged waits for a size.
            bgr = Bitmap.createScaledBitmap(bgr, widthOfCanvas * 2, heightOfCanvas, true);


        // bgrW is twice the canvas width and bgrH is the canvas height. drawBackground's
        // rectangles and its wrap point depend on both.
        bgrW = bgr.getWidth();
        bgrH = bgr.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(-1,1);
        // A horizontally mirrored copy of the same size. Pairing it with bgr is what keeps the
        // scroll seam continuous.
        bgrReverse = Bitmap.createBitmap(bgr,0,0,widthOfCanvas * 2,heightOfCanvas, matrix,true);
    }
    /**
     * Indexes 0 to 14 pick a left and right frame pair, with 13 giving frame15 and 14 giving
     * frame14. Any other value, such as a resource-id default, gives frame 1. Both photos are then
     * rebuilt against the new frames.
     */
    public void updateFrameForIndex(int index) {
        if (index == 0) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame1_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame1_right_flip);
        } else if (index == 1) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame2_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame2_right_flip);
        } else if (index == 2) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame3_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame3_right_flip);
        } else if (index == 3) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame4_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame4_right_flip);
        } else if (index == 4) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame5_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame5_right_flip);
        } else if (index == 5) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame6_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame6_right_flip);
        } else if (index == 6) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame7_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame7_right_flip);
        } else if (index == 7) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame8_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame8_right_flip);
        } else if (index == 8) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame9_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame9_right_flip);
        } else if (index == 9) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame10_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame10_right_flip);
        } else if (index == 10) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame11_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame11_right_flip);
        } else if (index == 11) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame12_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame12_right_flip);
        } else if (index == 12) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame13_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame13_right_flip);
        } else if (index == 13) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame15_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame15_right_flip);
        } else if (index == 14) {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame14_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame14_right_flip);
        } else {
            frameToSet_Left = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame1_left_flip);
            frameToSet_Right = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), R.drawable.frame1_right_flip);
        }

        SetFrameLeft();
        SetFrameRight();
    }
    /**
     * Decodes a file downsampled by a power of two while both sides stay at least 340 pixels.
     * Returns null if the file cannot be read or does not decode. Each stream is closed after its
     * pass.
     */
    public Bitmap decodeFile(File f) {
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 340;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;

            // Example: a 4000x3000 file halves while both halves stay at least 340 pixels. Scale
            // goes to 2 (2000, 1500), then 4 (1000, 750), then 8 (500, 375), and stops there
            // because 4000/8/2 is 250. It decodes at 500x375.
            while (true) {
                // Integer division checks the next halving before taking it. A 600x2000 file keeps
                // scale 1 because 600/1/2 is 300.
                if (o.outWidth / scale / 2 < REQUIRED_SIZE || o.outHeight / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize keeps one pixel in every scale along each side, so the decoded bitmap
            // has about one over scale squared of the pixels.
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Builds the left photo. It picks the source picture, fits it inside the current left frame
     * with a 40-pixel margin and cuts it to the mask's shape. It then scales the result and a copy
     * of the frame to one third of the display's width and height. It reads positionFlag,
     * PhotoSelection1Activity.select_image, fixbg and frameToSet_Left, so those must be set before
     * it is called.
     */
    public void SetFrameLeft() {

        window_manager   = (WindowManager)(getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE));
        window_display = window_manager.getDefaultDisplay();
        window_display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        window_display_metrices = new DisplayMetrics();
        display.getMetrics(window_display_metrices);
        density = window_display_metrices.density;
        screen_width = display.getWidth();
        screen_height = display.getHeight();
        int sw =(int) screen_width;
        int sh =(int) screen_height;
        // Example: on a 1080x1920 display with flag "2", the left corner is (180, 960) and
        // SetFrameRight puts the right corner at (540, 960). Each photo is 360x640, so the two sit
        // edge to edge from x 180 to 900.
        if(positionFlag.equals("0")){
            dest_width1 = (int)(screen_width / 6);
            dest_height1 = (int)(screen_height / 8);
        }
        else if(positionFlag.equals("1")){
            dest_width1 = (int)(screen_width / 6);
            dest_height1 = (int)(screen_height / 3);
        }
        else if(positionFlag.equals("2")){
            dest_width1 = (int)(screen_width / 6);
            dest_height1 = (int)(screen_height / 2);
        }

        matrix_frame1 = new Matrix();


        // The demo image is the starting point. The gallery branch keeps it when no readable file
        // is found.
        image_original1= BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
        image_mask1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask_drawable_new);

        // When select_image is 1 the picture comes from the path looked up under photo_key1.
        // Otherwise it is a built-in fix_main_bg picture chosen by fixbg from 0 to 9.
        if (PhotoSelection1Activity.select_image == 1) {
            String selectedImagePathLeft = PhotoSelection1Activity.getGalleryImagePathLeft(WallpaperSettingsActivity.photo_key1, this);
            if (selectedImagePathLeft.length() > 0 || selectedImagePathLeft != null) {
                File bitmap_image1 = new File(selectedImagePathLeft);
                // When the file is missing or does not decode, the demo_image stays.
                if (bitmap_image1.exists()) {
                    image_original1 = decodeFile(bitmap_image1);
                }
                if (image_original1 == null) {
                    image_original1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
                }
            } else {
                image_original1= BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
            }
        }

        else
        {
            if (fixbg == 0 ){
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg1);
            }else if (fixbg == 1 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg2);
            } else if (fixbg == 2 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg3);
            } else if (fixbg == 3 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg4);
            } else if (fixbg == 4 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg5);
            } else if (fixbg == 5 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg6);
            } else if (fixbg == 6 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg7);
            } else if (fixbg == 7 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg8);
            } else if (fixbg == 8 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg9);
            } else if (fixbg == 9 ) {
                fix_bgr = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg10);
            }
            image_original1= fix_bgr;
        }

        // Scaled to the frame size less 80 in each direction and drawn at (40, 40), which leaves a
        // 40-pixel band on every side; a 600x800 frame gives a 520x720 picture. A frame no more
        // than 80 pixels wide or tall gives a size of zero or less, and createScaledBitmap throws.
        image_original1 = Bitmap.createScaledBitmap(image_original1, frameToSet_Left.getWidth() - 80, frameToSet_Left.getHeight() - 80, true);
        main_result_image1 = Bitmap.createBitmap(frameToSet_Left.getWidth(), frameToSet_Left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(main_result_image1);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the picture already drawn only where the mask drawn next is opaque, scaling
        // each pixel's alpha by the mask's alpha. The picture thus takes the mask's shape.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(image_original1, 40, 40, null);
        mCanvas.drawBitmap(image_mask1, 0, 0, mPaint);
        mPaint.setXfermode(null);
        // Scaled to one third of the display in each direction whatever the frame's own
        // proportions are.
        main_result_image1 = Bitmap.createScaledBitmap(main_result_image1,sw/3, sh/3, true);
        // matrix_frame1 is a fresh identity matrix, so this createBitmap yields the same pixels at
        // the same size.
        main_result_image1 = Bitmap.createBitmap(main_result_image1, 0, 0, sw/3, sh/3, matrix_frame1, true);

        // The frame is scaled to exactly the photo's size, so drawFrame can draw both at one
        // corner and have them line up.
        frame_result_image1 = Bitmap.createBitmap(frameToSet_Left.getWidth(), frameToSet_Left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas1 = new Canvas(frame_result_image1);
        mCanvas1.drawBitmap(frameToSet_Left, 0, 0, null);
        frame_result_image1 = Bitmap.createScaledBitmap(frame_result_image1,sw/3, sh/3, true);
        frame_result_image1 = Bitmap.createBitmap(frame_result_image1, 0, 0, sw/3,sh/3, matrix_frame1, true);
    }

    /**
     * Does for the right slot what SetFrameLeft does for the left, using PhotoSelection2Activity,
     * photo_key2, fixbg2, frameToSet_Right and the fields ending in 2. The layout differs only in
     * the horizontal corner, which sits at half the display width instead of one sixth.
     */
    public void SetFrameRight() {

        window_manager   = (WindowManager)(getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE));
        window_display = window_manager.getDefaultDisplay();
        window_display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        window_display_metrices = new DisplayMetrics();
        display.getMetrics(window_display_metrices);
        density = window_display_metrices.density;
        screen_width = display.getWidth();
        screen_height = display.getHeight();
        int sw =(int) screen_width;
        int sh =(int) screen_height;
        if(positionFlag.equals("0")){
            // Half the width is where the left photo, which starts at one sixth and is one third
            // wide, ends. The two photos therefore share an edge.
            dest_width2 = (int)(screen_width / 2);
            dest_height2 = (int)(screen_height / 8);
        }
        else if(positionFlag.equals("1")){
            dest_width2 = (int)(screen_width / 2);
            dest_height2 = (int)(screen_height / 3);
        }
        else if(positionFlag.equals("2")){
            dest_width2 = (int)(screen_width / 2);
            dest_height2 = (int)(screen_height / 2);
        }

        matrix_frame2 = new Matrix();
        image_original2= BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
        image_mask2 = BitmapFactory.decodeResource(getResources(), R.drawable.mask_drawable_new);
        if (PhotoSelection2Activity.select_image == 1) {
            String selectedImagePathRight = PhotoSelection2Activity.getGalleryImagePathRight(WallpaperSettingsActivity.photo_key2, this);
            if (selectedImagePathRight.length() > 0 || selectedImagePathRight != null) {
                File bitmap_image2 = new File(selectedImagePathRight);
                if (bitmap_image2.exists()) {
                    image_original2 = decodeFile(bitmap_image2);
                }
                if (image_original2 == null) {
                    image_original2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
                }
            } else {
                image_original2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
            }
        }

        else {
            if (fixbg2 == 0 ){
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg1);
            }else if (fixbg2 == 1 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg2);
            } else if (fixbg2 == 2 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg3);
            } else if (fixbg2 == 3 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg4);
            } else if (fixbg2 == 4 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg5);
            } else if (fixbg2 == 5 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg6);
            } else if (fixbg2 == 6 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg7);
            } else if (fixbg2 == 7 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg8);
            } else if (fixbg2 == 8 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg9);
            } else if (fixbg2 == 9 ) {
                fix_bgr2 = BitmapFactory.decodeResource(getResources(), R.drawable.fix_main_bg10);
            }
            image_original2= fix_bgr2;
        }

        image_original2 = Bitmap.createScaledBitmap(image_original2, frameToSet_Right.getWidth() - 80, frameToSet_Right.getHeight() - 80, true);
        main_result_image2 = Bitmap.createBitmap(frameToSet_Right.getWidth(), frameToSet_Right.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(main_result_image2);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(image_original2, 40, 40, null);
        mCanvas.drawBitmap(image_mask2, 0, 0, mPaint);
        mPaint.setXfermode(null);
        main_result_image2 = Bitmap.createScaledBitmap(main_result_image2,sw/3, sh/3 , true);
        main_result_image2 = Bitmap.createBitmap(main_result_image2, 0, 0, sw/3, sh/3, matrix_frame2, true);

        frame_result_image2 = Bitmap.createBitmap(frameToSet_Right.getWidth(), frameToSet_Right.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas1 = new Canvas(frame_result_image2);
        mCanvas1.drawBitmap(frameToSet_Right, 0, 0, null);
        frame_result_image2 = Bitmap.createScaledBitmap(frame_result_image2,sw/3, sh/3, true);
        frame_result_image2 = Bitmap.createBitmap(frame_result_image2, 0, 0, sw/3, sh/3,  matrix_frame2, true);

    }



}
