/*
 * Runs an animated live wallpaper: a sideways-scrolling background, two photos cut to a mask and
 * set in frames, and bubbles and fish that drift across the screen and react to touches. The
 * engine's Handler drives a loop. Each DRAW_MSG calls drawPaper, which adds sprites every tenth
 * tick, locks the surface canvas, draws the background, frames and sprites, posts the canvas and
 * schedules the next message. Settings come from the default SharedPreferences and StartActivity's
 * preference stores, read in onCreate and on every preference change. The static fields are
 * process-wide state the engine reads and overwrites. onSurfaceCreated must run first, since it
 * captures the canvas size the background is scaled to.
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
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Hands the system a new WallpaperEngine on each onCreateEngine call; all drawing, input and
 * settings handling live in that inner engine.
 */
public class PhotoWallpaperService extends WallpaperService
{
	
	/**
	 * Most recently created engine; replaced on every onCreateEngine and cleared in onDestroy.
	 */
	private WallpaperEngine myEngine;
	/**
	 * Background choice passed to updateBackgroundForIndex, where 0..13 select a picture and any
	 * other value, such as a resource id read as a default, selects main_background_1; static, so
	 * it survives across engines in the same process.
	 */
	public static int bgg = 0;
	/**
	 * Index 0..9 of the built-in picture used in the left frame when no gallery photo is selected;
	 * loaded from the "Fixwallpaper" key, 0 when missing.
	 */
	public static int fixbg = 0;
	/**
	 * Same as fixbg but for the right frame, read from StartActivity.mPreferences1 under
	 * "Fixwallpaper2".
	 */
	public static int fixbg2 = 0;
	/**
	 * Frame style passed to updateFrameForIndex, where 0..14 pick a left/right frame pair and
	 * anything else picks the first pair.
	 */
	public static int frame = 0;
	/**
	 * Current frame artwork for each side; its width and height fix the size at which the photo is
	 * masked before both are shrunk to a third of the screen.
	 */
	public static Bitmap frameToSet_Left;
	public static Bitmap frameToSet_Right;
	/**
	 * Vertical placement shared by both frames: "0" puts their tops at 1/8 of the screen height,
	 * "1" at 1/3, "2" at 1/2; any other string leaves the previous positions in place.
	 */
	public static String positionFlag;
	
	@Override
	public void onCreate(){
		super.onCreate();
		
	}
	
	@Override
	public Engine onCreateEngine(){
		System.out.println("Service: onCreateEngine");
		myEngine = new WallpaperEngine();
		return myEngine;
	}
	
	@Override
	public void onDestroy(){
		myEngine = null;
		super.onDestroy();
	}
	
	/**
	 * Owns everything for one wallpaper instance. It is its own gesture listener and preference
	 * listener, so touches and settings changes reach the same object that owns the sprite lists
	 * and the draw loop.
	 */
	private class WallpaperEngine extends Engine implements 
		GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener{
		/**
		 * Carries DRAW_MSG; drawPaper re-posts the message after each frame, so the animation
		 * continues until the message is removed in onDestroy or onSurfaceDestroyed.
		 */
		private Handler mHandler;

		private static final int DRAW_MSG = 0;

		/**
		 * One sprite list per entry edge. Each list gains at most one sprite every ten ticks and
		 * stops at MAX_SIZE, but only the first bubbleQuantity or fishQuantity entries are moved,
		 * drawn and hit-tested.
		 */
		private ArrayList<FallingFromBottom> fallingList_Bottom;
		private ArrayList<FallingFromTop> fallingList_Top;
		private ArrayList<FallingFromLeft> fallingList_Left;
		private ArrayList<FallingFromRight> fallingList_Right;
		/**
		 * Canvas size captured in onSurfaceCreated; sprites and the background strip are sized
		 * from it, and both stay 0 until that callback runs.
		 */
		private int heightOfCanvas;
		private int widthOfCanvas;
		private GestureDetector detector;
		/**
		 * Position of the last finger-down from onDown, -1 until the first touch; every touched
		 * sprite is given these coordinates on each frame.
		 */
		private float touchX;
		private float touchY;
		/**
		 * Tick counter that starts at -1, so the first drawPaper sees 0 and spawns sprites at
		 * once; it wraps from 10000 back to 0.
		 */
		private int count;
		private Paint paint;
		private Random rand;
		/**
		 * Cap on each sprite list; once a list holds 101 entries no more are added to it.
		 */
		private static final int MAX_SIZE = 101;
		/**
		 * Surface canvas of the frame being drawn, stored by drawBackground so drawFrame can draw
		 * on it; it is only valid between lockCanvas and unlockCanvasAndPost in drawPaper.
		 */
		Canvas main_canvas;

		/**
		 * Bubble images, decoded in onCreate and recycled in onSurfaceDestroyed; bubbleColorFlag
		 * "1".."11" picks one, and "0" picks one at random for each new bubble.
		 */
		public Bitmap bubble1;
		public Bitmap bubble2;
		public Bitmap bubble3;
		public Bitmap bubble4;
		public Bitmap bubble5;
		public Bitmap bubble6;
		public Bitmap bubble7;
		public Bitmap bubble8;
		public Bitmap bubble9;
		public Bitmap bubble10;
		public Bitmap bubble11;

		/**
		 * Images for sprites entering from the left; fishLeftImageFlag "1".."9" picks one and "0"
		 * picks at random.
		 */
		Bitmap fish_left_1;
		Bitmap fish_left_2;
		Bitmap fish_left_3;
		Bitmap fish_left_4;
		Bitmap fish_left_5;
		Bitmap fish_left_6;
		Bitmap fish_left_7;
		Bitmap fish_left_8;
		Bitmap fish_left_9;

		/**
		 * Images for sprites entering from the right; fishRightImageFlag "1".."9" picks one and
		 * "0" picks at random.
		 */
		Bitmap fish_right_1;
		Bitmap fish_right_2;
		Bitmap fish_right_3;
		Bitmap fish_right_4;
		Bitmap fish_right_5;
		Bitmap fish_right_6;
		Bitmap fish_right_7;
		Bitmap fish_right_8;
		Bitmap fish_right_9;

		/** 定义绘制背景的Bitmap对象 */
		private Bitmap bgr;
		/**
		 * Split point in pixels between the two parts of the background strip; it grows by dBgrX
		 * each frame and wraps to 0 at bgrW.
		 */
		int bgrScroll;
		/**
		 * Pixels the background split moves per frame, set to 1 in onCreate; the motion is
		 * horizontal.
		 */
		int dBgrX;
		/**
		 * Size of the scaled background strip: twice the canvas width by the canvas height.
		 */
		int bgrW;
		int bgrH;
		/** 定义被翻转的背景Bitmap */
		private Bitmap bgrReverse;
		private Bitmap currentBackgroundBitmap;

		private Bitmap fix_bgr;
		private Bitmap fix_bgr2;
		private String frameFlag;
		float screen_width;
		float screen_height;
		Bitmap image_original1;
		Bitmap image_original2;
		Bitmap main_result_image1;
		Bitmap main_result_image2;
		Bitmap image_mask1;
		Bitmap image_mask2;
		/**
		 * Latest xPixelOffset reported by onOffsetsChanged.
		 */
		private float bgX=0;
		/**
		 * Set to a fresh identity matrix in SetFrameLeft, so copying the left images through it
		 * keeps their size and orientation.
		 */
		Matrix matrix_frame1;
		Bitmap frame_result_image1;
		Display window_display;
		WindowManager window_manager;
		DisplayMetrics window_display_metrices;
		Matrix matrix_frame2;
		Bitmap frame_result_image2;
		private String bubbleColorFlag;
		private int bubbleSpeed;
		private int bubbleQuantity;
		private int bubbleMovingDirection;
		private String fishLeftImageFlag;
		private String fishRightImageFlag;
		private int fishSpeed;
		private int fishQuantity;
		private int fishMovingDirection;
		private boolean fishDown;

		Matrix matrix;
		/**
		 * Chooses whether bgr or its mirror takes the right-hand part of the screen. It flips each
		 * time bgrScroll wraps, so copies of the picture alternate with mirrored copies.
		 */
		boolean reverseBackroundFirst;
		WindowManager wm;
		Display display ;
		float density;
		/**
		 * Top-left drawing points of the two framed photos; SetFrameLeft sets the first pair and
		 * SetFrameRight the second, both from positionFlag and the display size.
		 */
		int dest_width1;
		int dest_height1;
		int dest_width2;
		int dest_height2;
		int screenW;
		int screenH;
		/**
		 * Only caches the window manager and display and builds the draw handler; bitmaps and
		 * settings are loaded later in onCreate.
		 */
		private WallpaperEngine()
		{
			super();

			wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();

			density = 1f;
			// The no-argument Handler binds to the looper of the thread that constructs the
			// engine, so drawPaper always runs on that thread.
			mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					if(msg.what == DRAW_MSG)
						drawPaper();
				}
			};
		}
		/**
		 * Loads every sprite bitmap, reads the display metrics and all settings, and registers for
		 * preference changes. It then builds the first pair of framed photos. The background is
		 * built later because it needs the canvas size from onSurfaceCreated.
		 */
		@Override
		public void onCreate(SurfaceHolder holder)
		{
			super.onCreate(holder);
			System.out.println("Engine: onCreate");
			fallingList_Bottom = new ArrayList<FallingFromBottom>();
			fallingList_Top = new ArrayList<FallingFromTop>();
			fallingList_Left = new ArrayList<FallingFromLeft>();
			fallingList_Right = new ArrayList<FallingFromRight>();
			bubble1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble1);
			bubble2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble2);
			bubble3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble3);
			bubble4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble4);
			bubble5 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble5);
			bubble6 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble6);
			bubble7 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble7);
			bubble8 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble8);
			bubble9 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble9);
			bubble10 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble10);
			bubble11 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble11);

			fish_left_1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_1);
			fish_left_2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_2);
			fish_left_3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_3);
			fish_left_4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_4);
			fish_left_5 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_5);
			fish_left_6 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_6);
			fish_left_7 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_7);
			fish_left_8 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_8);
			fish_left_9 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_left_9);
			fish_right_1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_1);
			fish_right_2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_2);
			fish_right_3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_3);
			fish_right_4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_4);
			fish_right_5 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_5);
			fish_right_6 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_6);
			fish_right_7 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_7);
			fish_right_8 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_8);
			fish_right_9 = BitmapFactory.decodeResource(getResources(),
					R.drawable.fish_right_9);
			DisplayMetrics metrics = new DisplayMetrics();
		    wm.getDefaultDisplay().getMetrics(metrics);
		    screen_height=metrics.heightPixels;
			screen_width=  metrics.widthPixels;
			
			window_manager = (WindowManager) getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			window_display = window_manager.getDefaultDisplay();
			window_display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			window_display_metrices = new DisplayMetrics();
			display.getMetrics(window_display_metrices);
			// Density is read here and again in the SetFrame methods.
			density = window_display_metrices.density;
			screen_width = display.getWidth();
			screen_height = display.getHeight();
			// The background starts unshifted, with the normal copy leading.
			bgrScroll = 0;
			this.dBgrX = 1;
			reverseBackroundFirst = false;
			matrix = new Matrix();
			// Holds a left-right mirror: x is scaled by -1 and y is unchanged.
			matrix.setScale(-1, 1);
			paint = new Paint();
			paint.setAntiAlias(true);
			// Starting at -1 makes the first increment in drawPaper land on 0, a multiple of 10,
			// so sprites appear on the very first frame.
			count = -1;
			rand = new Random();
			// The engine is the gesture listener; only onDown does work, and the other gesture
			// callbacks return false or do nothing.
			detector = new GestureDetector(this);
			touchX = -1.0f;
			touchY = -1.0f;
			// ============= setting bubble ==========================
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(PhotoWallpaperService.this);
			// Registered here and unregistered in onDestroy; every later change reaches
			// onSharedPreferenceChanged on this engine.
			prefs.registerOnSharedPreferenceChangeListener(this);
			// setting preference
			String bubbleSpeedString = prefs.getString(
					WallpaperSettingsActivity.wallpaper_bubble_falling_speed_key,
					"20");
			String bubbleQuantityString = prefs.getString(
					WallpaperSettingsActivity.wallpaper_bubble_number_key, "10");
			// Settings are stored as strings. A value that is not an integer makes parseInt throw
			// NumberFormatException out of onCreate. With the defaults, bubbleSpeed is 20, which
			// drawPaper uses as the delay before the next frame, and bubbleQuantity is 10 drawn
			// bubbles.
			bubbleSpeed = Integer.parseInt(bubbleSpeedString);
			bubbleQuantity = Integer.parseInt(bubbleQuantityString);
			bubbleColorFlag = prefs.getString(
					WallpaperSettingsActivity.wallpaper_bubble_image_key, "0");
			String fishSpeedString = prefs.getString(
					WallpaperSettingsActivity.wallpaper_fish_falling_speed_key,
					"20");
			String fishQuantityString = prefs.getString(
					WallpaperSettingsActivity.wallpaper_fish_number_key, "10");
			fishSpeed = Integer.parseInt(fishSpeedString);
			fishQuantity = Integer.parseInt(fishQuantityString);
			fishLeftImageFlag = prefs.getString(
					WallpaperSettingsActivity.wallpaper_fish_left_image_key, "0");
			fishLeftImageFlag = prefs.getString(
					WallpaperSettingsActivity.wallpaper_fish_left_image_key, "0");
			
			fishRightImageFlag = prefs.getString(
					WallpaperSettingsActivity.wallpaper_fish_right_image_key, "0");
			
			// On the first run (bgg 0) a missing "wallpaper" key yields the main_background_1
			// resource id. updateBackgroundForIndex treats that as out of range and shows
			// main_background_1. On later runs a missing key yields index 0, the same picture.
			if(bgg==0)
			{
			bgg = StartActivity.mPreferences.getInt("wallpaper", R.drawable.main_background_1);
			}
			else
			{
				bgg = StartActivity.mPreferences.getInt("wallpaper", 0);

			}
			// Missing keys give 0, which selects the first built-in picture for that frame.
			fixbg = StartActivity.mPreferences.getInt("Fixwallpaper", 0);
			fixbg2 = StartActivity.mPreferences1.getInt("Fixwallpaper2", 0);

			// When frame is 0 the stored "Frame" value is read with a resource id as its default,
			// which updateFrameForIndex maps to the first frame pair.
			if(frame==0)
			{
				frame = StartActivity.mPreferences.getInt("Frame", R.drawable.frame1_left_flip);
				frame = StartActivity.mPreferences.getInt("Frame", R.drawable.frame1_right_flip);
			}
			else
			{
			frame = StartActivity.mPreferences.getInt("Frame", 0);
			}
			
			// Default "2" places both frames halfway down the screen.
			positionFlag = prefs.getString(WallpaperSettingsActivity.wallpaper_position_key,
					"2");
			String direction1 = prefs.getString(
					WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key,
					"1");
			// Any value other than "0" means bottom-to-top, so bubbleMovingDirection is always 0
			// or 1.
			if (direction1.equals("0"))
				bubbleMovingDirection = 0;
			else
				bubbleMovingDirection = 1;

			// ========= setting fish =============
			String direction2 = prefs.getString(
					WallpaperSettingsActivity.wallpaper_fish_moving_direction_key,
					"2");
			// 0 spawns fish from the left only, 1 from the right only, 2 from both sides. An
			// unrecognised string leaves the field unchanged, which is 0 on a new engine.
			if (direction2.equals("0"))
				fishMovingDirection = 0;
			else if (direction2.equals("1"))
				fishMovingDirection = 1;
			else if (direction2.equals("2"))
				fishMovingDirection = 2;

			// Default frame pair so SetFrameLeft and SetFrameRight have sizes to work with before
			// updateFrameForIndex runs in onSurfaceCreated.
			frameToSet_Left = BitmapFactory.decodeResource(getResources(), R.drawable.frame1_left_flip); //demo photo frame
			frameToSet_Right =  BitmapFactory.decodeResource(getResources(), R.drawable.frame1_right_flip);
			
			SetFrameLeft();
			SetFrameRight();
		}

		/**
		 * Stops the draw loop, recycles every sprite image and detaches the preference listener
		 * so no later callbacks reach this engine.
		 */
		@Override
			public void onDestroy()
			{
				System.out.println("Engine: onDestroy");
				mHandler.removeMessages(DRAW_MSG);
				if (bubble1 != null) {
					bubble1.recycle();
					bubble1 = null;
				}
				if (bubble2 != null) {
					bubble2.recycle();
					bubble2 = null;
				}
				if (bubble3 != null) {
					bubble3.recycle();
					bubble3 = null;
				}
				if (bubble4 != null) {
					bubble4.recycle();
					bubble4 = null;
				}
				if (bubble5 != null) {
					bubble5.recycle();
					bubble5 = null;
				}
				if (bubble6 != null) {
					bubble6.recycle();
					bubble6 = null;
				}
				if (bubble7 != null) {
					bubble7.recycle();
					bubble7 = null;
				}
				if (bubble8 != null) {
					bubble8.recycle();
					bubble8 = null;
				}
				if (bubble9 != null) {
					bubble9.recycle();
					bubble9 = null;
				}
				if (bubble10 != null) {
					bubble10.recycle();
					bubble10 = null;
				}
				if (bubble11 != null) {
					bubble11.recycle();
					bubble11 = null;
				}
				if (fish_left_1 != null) {
					fish_left_1.recycle();
					fish_left_1 = null;
				}
				if (fish_left_2 != null) {
					fish_left_2.recycle();
					fish_left_2 = null;
				}
				if (fish_left_3 != null) {
					fish_left_3.recycle();
					fish_left_3 = null;
				}
				if (fish_left_4 != null) {
					fish_left_4.recycle();
					fish_left_4 = null;
				}
				if (fish_left_5 != null) {
					fish_left_5.recycle();
					fish_left_5 = null;
				}
				if (fish_left_6 != null) {
					fish_left_6.recycle();
					fish_left_6 = null;
				}
				if (fish_left_7 != null) {
					fish_left_7.recycle();
					fish_left_7 = null;
				}
				if (fish_left_8 != null) {
					fish_left_8.recycle();
					fish_left_8 = null;
				}
				if (fish_left_9 != null) {
					fish_left_9.recycle();
					fish_left_9 = null;
				}
				if (fish_right_1 != null) {
					fish_right_1.recycle();
					fish_right_1 = null;
				}
				if (fish_right_2 != null) {
					fish_right_2.recycle();
					fish_right_2 = null;
				}
				if (fish_right_3 != null) {
					fish_right_3.recycle();
					fish_right_3 = null;
				}
				if (fish_right_4 != null) {
					fish_right_4.recycle();
					fish_right_4 = null;
				}
				if (fish_right_5 != null) {
					fish_right_5.recycle();
					fish_right_5 = null;
				}
				if (fish_right_6 != null) {
					fish_right_6.recycle();
					fish_right_6 = null;
				}
				if (fish_right_7 != null) {
					fish_right_7.recycle();
					fish_right_7 = null;
				}
				if (fish_right_8 != null) {
					fish_right_8.recycle();
					fish_right_8 = null;
				}
				if (fish_right_9 != null) {
					fish_right_9.recycle();
					fish_right_9 = null;
				}
				PreferenceManager.getDefaultSharedPreferences(PhotoWallpaperService.this)
				.unregisterOnSharedPreferenceChangeListener(this);
				super.onDestroy();
			}
		
		/**
		 * Size changes are not handled here; the canvas size and background stay as
		 * onSurfaceCreated set them.
		 */
		@Override
			public void onSurfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				super.onSurfaceChanged(holder, format, width, height);
			}

		/**
		 * Locks the canvas once, only to learn its size. It then clears the bubble lists, builds
		 * the background and frames for that size, and starts the draw loop.
		 */
		@Override
			public void onSurfaceCreated(SurfaceHolder holder)
			{
				super.onSurfaceCreated(holder);
				System.out.println("Engine: onSurfaceCreate");
				Canvas c = holder.lockCanvas();
				heightOfCanvas = c.getHeight();
				widthOfCanvas = c.getWidth();
				System.out.println("Width = " + widthOfCanvas + ", Height = "
						+ heightOfCanvas);
				// delete leafList
				if (fallingList_Bottom != null)
					fallingList_Bottom.removeAll(fallingList_Bottom);
				// Only the two bubble lists are emptied, each by removing all of its own elements;
				// fish already on screen are kept.
				if (fallingList_Top != null)
					fallingList_Top.removeAll(fallingList_Top);
				// Must come after the canvas size is captured, since the background is scaled to
				// twice widthOfCanvas by heightOfCanvas.
				updateBackgroundForIndex(bgg);
				updateFrameForIndex(frame);
				
				// The locked canvas is posted without drawing; the first visible frame comes from
				// the DRAW_MSG sent next.
				holder.unlockCanvasAndPost(c);
				// starting drawing
				mHandler.sendEmptyMessage(DRAW_MSG);
			}

		/**
		 * Removes pending DRAW_MSGs first, so drawPaper cannot run with recycled bitmaps. Then it
		 * recycles and nulls the background strips, which onSurfaceCreated builds again; the
		 * sprite images stay for a surface created again and are recycled in onDestroy.
		 */
		@Override
			public void onSurfaceDestroyed(SurfaceHolder holder)
			{
				mHandler.removeMessages(DRAW_MSG);
				if (currentBackgroundBitmap != null) {
					currentBackgroundBitmap.recycle();
					currentBackgroundBitmap = null;
				}
				if (bgr != null) {
					bgr.recycle();
					bgr = null;
				}
				if (bgrReverse != null) {
					bgrReverse.recycle();
					bgrReverse = null;
				}
				super.onSurfaceDestroyed(holder);
				
			}

		@Override
			public void onOffsetsChanged(float xOffset, float yOffset,float xOffsetStep, float yOffsetStep,int xPixelOffset, int yPixelOffset) 
			{
				super.onOffsetsChanged(xOffset, yOffset, xOffsetStep,yOffsetStep, xPixelOffset, yPixelOffset);

				System.out.println("xPixelOffset: "+xPixelOffset+", yPixelOffset: "+yPixelOffset);
				// Stores the launcher's horizontal pixel offset as reported, without changing the
				// scroll state.
				bgX=xPixelOffset;
			}

		/**
		 * One animation step. Every tenth tick, each active list gains one sprite, then the
		 * background, frames and sprites are drawn and the next step is scheduled. With
		 * bubbleQuantity 10, bubbles are added at ticks 0, 10, ..., 90, so all 10 are on screen by
		 * the 91st frame; at a 20 ms delay that is about 1.8 s plus drawing time.
		 */
		private void drawPaper()
		{

			// count runs 0..9999; because 10000 is a multiple of 10, wrapping to 0 keeps the
			// one-in-ten spawn rhythm unbroken.
			count++;
			if (count >= 10000)
				count = 0;
			// to launch bubbles
			if (count % 10 == 0) {
				// bubbles
				if (bubbleMovingDirection == 0) // moving from top to bottom
				{
						// The list may grow past bubbleQuantity up to MAX_SIZE; the extra bubbles
						// stay in the list but are not drawn unless the quantity setting rises.
						if (fallingList_Top.size() < MAX_SIZE) { // generator
							// Preset so that flag values outside "0".."11" still give a bubble
							// image.
							Bitmap image3 = bubble1;
							if (bubbleColorFlag.equals("0")) {
								// nextInt(5) returns 0..4, so n is 1..5 and the random choice is
								// among bubble1..bubble5.
								int n = rand.nextInt(5) + 1;
								switch (n) {
								case 1:
									image3 = bubble1;
									break;
								case 2:
									image3 = bubble2;
									break;
								case 3:
									image3 = bubble3;
									break;
								case 4:
									image3 = bubble4;
									break;
								case 5:
									image3 = bubble5;
									break;
								case 6:
									image3 = bubble6;
									break;
								case 7:
									image3 = bubble7;
									break;
								case 8:
									image3 = bubble8;
									break;
								case 9:
									image3 = bubble9;
									break;
								case 10:
									image3 = bubble10;
									break;
								case 11:
									image3 = bubble11;
									break;
								default:
									image3 = bubble1;
									break;
								}
							} else if (bubbleColorFlag.equals("1"))
								image3 = bubble1;
							else if (bubbleColorFlag.equals("2"))
								image3 = bubble2;
							else if (bubbleColorFlag.equals("3"))
								image3 = bubble3;
							else if (bubbleColorFlag.equals("4"))
								image3 = bubble4;
							else if (bubbleColorFlag.equals("5"))
								image3 = bubble5;
							else if (bubbleColorFlag.equals("6"))
								image3 = bubble6;
							else if (bubbleColorFlag.equals("7"))
								image3 = bubble7;
							else if (bubbleColorFlag.equals("8"))
								image3 = bubble8;
							else if (bubbleColorFlag.equals("9"))
								image3 = bubble9;
							else if (bubbleColorFlag.equals("10"))
								image3 = bubble10;
							else if (bubbleColorFlag.equals("11"))
								image3 = bubble11;
							// The new bubble receives the canvas size captured in
							// onSurfaceCreated; its movement and drawing are handled by
							// FallingFromTop.
							FallingFromTop object3 = new FallingFromTop(image3,
									heightOfCanvas, widthOfCanvas);
							fallingList_Top.add(object3);
						}
					
				} else if (bubbleMovingDirection == 1)// moving from bottom to
														// top
				{
						// Same generator as the top-to-bottom case, feeding the bottom-entry list
						// instead.
						if (fallingList_Bottom.size() < MAX_SIZE) {// generator
							Bitmap image1 = bubble1;
							if (bubbleColorFlag.equals("0")) {
								// n is 1..5 here as well, so the random choice is among
								// bubble1..bubble5.
								int n = rand.nextInt(5) + 1;
								switch (n) {
								case 1:
									image1 = bubble1;
									break;
								case 2:
									image1 = bubble2;
									break;
								case 3:
									image1 = bubble3;
									break;
								case 4:
									image1 = bubble4;
									break;
								case 5:
									image1 = bubble5;
									break;
								case 6:
									image1 = bubble6;
									break;
								case 7:
									image1 = bubble7;
									break;
								case 8:
									image1 = bubble8;
									break;
								case 9:
									image1 = bubble9;
									break;
								case 10:
									image1 = bubble10;
									break;
								case 11:
									image1 = bubble11;
									break;
								default:
									image1 = bubble1;
									break;
								}//switch
							} else if (bubbleColorFlag.equals("1"))
								image1 = bubble1;
							else if (bubbleColorFlag.equals("2"))
								image1 = bubble2;
							else if (bubbleColorFlag.equals("3"))
								image1 = bubble3;
							else if (bubbleColorFlag.equals("4"))
								image1 = bubble4;
							else if (bubbleColorFlag.equals("5"))
								image1 = bubble5;
							else if (bubbleColorFlag.equals("6"))
								image1 = bubble6;
							else if (bubbleColorFlag.equals("7"))
								image1 = bubble7;
							else if (bubbleColorFlag.equals("8"))
								image1 = bubble8;
							else if (bubbleColorFlag.equals("9"))
								image1 = bubble9;
							else if (bubbleColorFlag.equals("10"))
								image1 = bubble10;
							else if (bubbleColorFlag.equals("11"))
								image1 = bubble11;
							FallingFromBottom object1 = new FallingFromBottom(
									image1, heightOfCanvas, widthOfCanvas);
							fallingList_Bottom.add(object1);
						}
					
				} // all moving direction of bubble such as top to bottom or
					// bottom to top

				if (fishMovingDirection == 0) {
					if(fallingList_Left.size() < MAX_SIZE)
					{
						Bitmap image5 = fish_left_1;
						if (fishLeftImageFlag.equals("0")) {
							// n is 1..5, so the random choice is among fish_left_1..fish_left_5.
							int n = rand.nextInt(5) + 1;
							switch (n) {
							case 1:
								image5 = fish_left_1;
								break;
							case 2:
								image5 = fish_left_2;
								break;
							case 3:
								image5 = fish_left_3;
								break;
							case 4:
								image5 = fish_left_4;
								break;
							case 5:
								image5 = fish_left_5;
								break;
							case 6:
								image5 = fish_left_6;
								break;
							case 7:
								image5 = fish_left_7;
								break;
							case 8:
								image5 = fish_left_8;
								break;
							case 9:
								image5 = fish_left_9;
								break;
							default:
								image5 = fish_left_1;
								break;
							}
						} else if (fishLeftImageFlag.equals("1"))
							image5 = fish_left_1;
						else if (fishLeftImageFlag.equals("2"))
							image5 = fish_left_2;
						else if (fishLeftImageFlag.equals("3"))
							image5 = fish_left_3;
						else if (fishLeftImageFlag.equals("4"))
							image5 = fish_left_4;
						else if (fishLeftImageFlag.equals("5"))
							image5 = fish_left_5;
						else if (fishLeftImageFlag.equals("6"))
							image5 = fish_left_6;
						else if (fishLeftImageFlag.equals("7"))
							image5 = fish_left_7;
						else if (fishLeftImageFlag.equals("8"))
							image5 = fish_left_8;
						else if (fishLeftImageFlag.equals("9"))
							image5 = fish_left_9;
						FallingFromLeft object5 = new FallingFromLeft(image5, heightOfCanvas, widthOfCanvas);
						fallingList_Left.add(object5);
					}
				} else if (fishMovingDirection == 1)
				{
					// Right-entry fish use their own list and their own image flag.
					if (fallingList_Right.size() < MAX_SIZE) {

						Bitmap image4 = fish_right_1;
						if (fishRightImageFlag.equals("0")) {
							// n is 1..5, so the random choice is among fish_right_1..fish_right_5.
							int n = rand.nextInt(5) + 1;
							switch (n) {
							case 1:
								image4 = fish_right_1;
								break;
							case 2:
								image4 = fish_right_2;
								break;
							case 3:
								image4 = fish_right_3;
								break;
							case 4:
								image4 = fish_right_4;
								break;
							case 5:
								image4 = fish_right_5;
								break;
							case 6:
								image4 = fish_right_6;
								break;
							case 7:
								image4 = fish_right_7;
								break;
							case 8:
								image4 = fish_right_8;
								break;
							case 9:
								image4 = fish_right_9;
								break;
							default:
								image4 = fish_right_1;
								break;
							}
						} else if (fishRightImageFlag.equals("1"))
							image4 = fish_right_1;
						else if (fishRightImageFlag.equals("2"))
							image4 = fish_right_2;
						else if (fishRightImageFlag.equals("3"))
							image4 = fish_right_3;
						else if (fishRightImageFlag.equals("4"))
							image4 = fish_right_4;
						else if (fishRightImageFlag.equals("5"))
							image4 = fish_right_5;
						else if (fishRightImageFlag.equals("6"))
							image4 = fish_right_6;
						else if (fishRightImageFlag.equals("7"))
							image4 = fish_right_7;
						else if (fishRightImageFlag.equals("8"))
							image4 = fish_right_8;
						else if (fishRightImageFlag.equals("9"))
							image4 = fish_right_9;
						FallingFromRight object4 = new FallingFromRight(
								image4, heightOfCanvas, widthOfCanvas);
						fallingList_Right.add(object4);
					}
					
				}

				else if (fishMovingDirection == 2) //both left to right  and 
													// right to left
				{

					// With direction 2, each side gets one new fish on the same tick, each capped
					// by its own list size and chosen by its own image flag.
					if(fallingList_Left.size() < MAX_SIZE)
					{
						Bitmap image5 = fish_left_1;
						if (fishLeftImageFlag.equals("0")) {

							int n = rand.nextInt(5) + 1;

							switch (n) {
							case 1:
								image5 = fish_left_1;
								break;
							case 2:
								image5 = fish_left_2;
								break;
							case 3:
								image5 = fish_left_3;
								break;
							case 4:
								image5 = fish_left_4;
								break;
							case 5:
								image5 = fish_left_5;
								break;
							case 6:
								image5 = fish_left_6;
								break;
							case 7:
								image5 = fish_left_7;
								break;
							case 8:
								image5 = fish_left_8;
								break;
							case 9:
								image5 = fish_left_9;
								break;
							default:
								image5 = fish_left_1;
								break;
							}
						} else if (fishLeftImageFlag.equals("1"))
							image5 = fish_left_1;
						else if (fishLeftImageFlag.equals("2"))
							image5 = fish_left_2;
						else if (fishLeftImageFlag.equals("3"))
							image5 = fish_left_3;
						else if (fishLeftImageFlag.equals("4"))
							image5 = fish_left_4;
						else if (fishLeftImageFlag.equals("5"))
							image5 = fish_left_5;
						else if (fishLeftImageFlag.equals("6"))
							image5 = fish_left_6;
						else if (fishLeftImageFlag.equals("7"))
							image5 = fish_left_7;
						else if (fishLeftImageFlag.equals("8"))
							image5 = fish_left_8;
						else if (fishLeftImageFlag.equals("9"))
							image5 = fish_left_9;
						FallingFromLeft object5 = new FallingFromLeft(image5,
								heightOfCanvas, widthOfCanvas);
						fallingList_Left.add(object5);
					}
					

					// Right-side half of the direction-2 generator, independent of whether the
					// left list was full.
					if(fallingList_Right.size() < MAX_SIZE)
					{
						Bitmap image4 = fish_right_1;
						if (fishRightImageFlag.equals("0")) {
							int n = rand.nextInt(5) + 1;
							switch (n) {
							case 1:
								image4 = fish_right_1;
								break;
							case 2:
								image4 = fish_right_2;
								break;
							case 3:
								image4 = fish_right_3;
								break;
							case 4:
								image4 = fish_right_4;
								break;
							case 5:
								image4 = fish_right_5;
								break;
							case 6:
								image4 = fish_right_6;
								break;
							case 7:
								image4 = fish_right_7;
								break;
							case 8:
								image4 = fish_right_8;
								break;
							case 9:
								image4 = fish_right_9;
								break;
							default:
								image4 = fish_right_1;
								break;
							}
						} else if (fishRightImageFlag.equals("1"))
							image4 = fish_right_1;
						else if (fishRightImageFlag.equals("2"))
							image4 = fish_right_2;
						else if (fishRightImageFlag.equals("3"))
							image4 = fish_right_3;
						else if (fishRightImageFlag.equals("4"))
							image4 = fish_right_4;
						else if (fishRightImageFlag.equals("5"))
							image4 = fish_right_5;
						else if (fishRightImageFlag.equals("6"))
							image4 = fish_right_6;
						else if (fishRightImageFlag.equals("7"))
							image4 = fish_right_7;
						else if (fishRightImageFlag.equals("8"))
							image4 = fish_right_8;
						else if (fishRightImageFlag.equals("9"))
							image4 = fish_right_9;
						FallingFromRight object4 = new FallingFromRight(image4,
								heightOfCanvas, widthOfCanvas);
						fallingList_Right.add(object4);
					}
					
				}
			}

			SurfaceHolder surfaceHolder = null;
			Canvas bubbleCanvas = null;
			// An exception while drawing is printed; the canvas is still posted and the next
			// DRAW_MSG scheduled.
			try {
				surfaceHolder = getSurfaceHolder();
				bubbleCanvas = surfaceHolder.lockCanvas();
				// Drawing the background also draws the frames, so bubbles and fish are painted
				// over both.
				drawBackground(bubbleCanvas);

				if (bubbleMovingDirection == 0) {
					// only draw falling from top to bottom
					int leafListSize = Math.min(bubbleQuantity,
							fallingList_Top.size());
					// Only the first bubbleQuantity entries are used; with quantity 10 and 40
					// bubbles in the list, indices 0..9 move and draw.
					for (int i = 0; i < leafListSize; i++) {
						FallingFromTop object3 = fallingList_Top.get(i);
						// A sprite marked by onDown is moved by its touch handling using the last
						// touch point, instead of its normal motion.
						if (object3.isTouched()) {
							object3.handleTouched(touchX, touchY);
						} else {
							object3.handleFalling();
						}
						object3.drawLeaf(bubbleCanvas, paint);
					}
				} else if (bubbleMovingDirection == 1) {
					// only draw falling from bottom to top
					int leafListSize = Math.min(bubbleQuantity,
							fallingList_Bottom.size());
					for (int i = 0; i < leafListSize; i++) {
						FallingFromBottom object1 = fallingList_Bottom.get(i);
						if (object1.isTouched()) {
							object1.handleTouched(touchX, touchY);
						} else {
							object1.handleFalling();
						}
						object1.drawLeaf(bubbleCanvas, paint);
					}

				}

				// Fish lists are drawn after bubbles, so fish appear in front of them.
				if (fishMovingDirection == 0)
				{
					int leafListSize = Math.min(fishQuantity,
							fallingList_Left.size());
					for (int i = 0; i < leafListSize; i++) {
						FallingFromLeft object4 = fallingList_Left.get(i);
						if (object4.isTouched()) {
							object4.handleTouched(touchX, touchY);
						} else {
							object4.handleFalling();
						}
						object4.drawLeaf(bubbleCanvas, paint);
					}

				}

				else if (fishMovingDirection == 1)
				{
					int leafListSize = Math.min(fishQuantity,
							fallingList_Right.size());
					for (int i = 0; i < leafListSize; i++) {
						FallingFromRight object2 = fallingList_Right.get(i);
						if (object2.isTouched()) {
							object2.handleTouched(touchX, touchY);
						} else {
							object2.handleFalling();
						}
						object2.drawLeaf(bubbleCanvas, paint);
					}

				}

				else if (fishMovingDirection == 2) // draw both the left and the right fish lists
				{
					// Left fish are drawn first, so right fish overlap them where the two cross.
					int leafListSize = Math.min(fishQuantity,
							fallingList_Left.size());
					for (int i = 0; i < leafListSize; i++) {
						FallingFromLeft object4 = fallingList_Left.get(i);
						if (object4.isTouched()) {
							object4.handleTouched(touchX, touchY);
						} else {
							object4.handleFalling();
						}
						object4.drawLeaf(bubbleCanvas, paint);
					}
					leafListSize = Math.min(fishQuantity,
							fallingList_Right.size());
					for (int i = 0; i < leafListSize; i++) {
						FallingFromRight object2 = fallingList_Right.get(i);
						if (object2.isTouched()) {
							object2.handleTouched(touchX, touchY);
						} else {
							object2.handleFalling();
						}
						object2.drawLeaf(bubbleCanvas, paint);
					}

				} // end of if condition
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// If posting or scheduling throws, the exception is swallowed and no next DRAW_MSG is
			// queued, so the animation stops.
			try {
				surfaceHolder.unlockCanvasAndPost(bubbleCanvas);
				// bubbleSpeed is the delay in milliseconds before the next frame; a larger value
				// slows the whole animation.
				mHandler.sendEmptyMessageDelayed(DRAW_MSG, this.bubbleSpeed);
			} catch (Exception e) {
			}

		}

		
		/**
		 * Draws a strip twice the canvas width, cut at bgrScroll. src1, the first bgrW-bgrScroll
		 * columns, goes right of the cut, and src2, the last bgrScroll columns, fills the left.
		 * For a 720-wide canvas, bgrW is 1440. At bgrScroll 100, columns 0..1340 land at x
		 * 100..1440 and columns 1340..1440 at x 0..100, so the picture slides right one pixel per
		 * frame.
		 */
		private void drawBackground(Canvas main_canvas)
		{
			try {
				this.main_canvas = main_canvas;

				Rect src1 = new Rect(0, 0, bgrW - bgrScroll, bgrH);
				Rect dst1 = new Rect(bgrScroll, 0, bgrW, bgrH);

				Rect src2 = new Rect(bgrW - bgrScroll, 0, bgrW, bgrH);
				Rect dst2 = new Rect(0, 0, bgrScroll, bgrH);

				// The mirror's last column equals bgr's first column, and vice versa. Pairing one
				// copy of each at the cut, in either order, makes the seam continuous.
				if (!reverseBackroundFirst) {
					this.main_canvas.drawBitmap(bgr, src1, dst1, null);
					this.main_canvas.drawBitmap(bgrReverse, src2, dst2, null);
				} else {
					this.main_canvas.drawBitmap(bgr, src2, dst2, null);
					this.main_canvas.drawBitmap(bgrReverse, src1, dst1, null);
				}

				// When the cut reaches bgrW the strip has moved by its full width; resetting to 0
				// and swapping which bitmap leads continues the motion without a jump.
				bgrScroll += dBgrX;
				if (bgrScroll >= bgrW) {
					bgrScroll = 0;
					reverseBackroundFirst = !reverseBackroundFirst;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Frames are drawn after the background even if the background drawing threw.
			drawFrame();
		}

		
		/**
		 * Draws each masked photo and then its frame at the same top-left point, so the frame
		 * covers the photo's edges. It uses the canvas stored by drawBackground, so it only works
		 * within drawPaper's locked frame. The first exception skips the rest of the frames for
		 * this draw.
		 */
		public void drawFrame()
		{
			try
			{
				
				main_canvas.drawBitmap(main_result_image1, dest_width1, dest_height1,paint);
				main_canvas.drawBitmap(frame_result_image1, dest_width1, dest_height1,paint);
				main_canvas.drawBitmap(main_result_image2, dest_width2, dest_height2,paint);
				main_canvas.drawBitmap(frame_result_image2, dest_width2, dest_height2,paint);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		/**
		 * Every touch goes to the gesture detector; of its callbacks, only onDown changes any
		 * state.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			detector.onTouchEvent(event); // read for gestures
		}

		/**
		 * Marks as touched each sprite whose centre is within 80 pixels of the touch on both axes.
		 * All four lists are checked whatever the current directions, limited to the counts that
		 * are drawn. For a 40x40 bubble at (100,200), the centre is (120,220); a touch at
		 * (190,260) is 70 and 40 away, so the bubble is marked.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// get position and set it
			this.touchX = e.getX();
			this.touchY = e.getY();
			// check touch for fallingList_Bottom
			int size = Math.min(bubbleQuantity, fallingList_Bottom.size());
			for (int i = 0; i < size; i++) {
				FallingFromBottom object1 = fallingList_Bottom.get(i);
				float x1 = object1.getX() + object1.getBitmap()
						.getWidth() / 2.0f;
				float y1 = object1.getY() + object1.getBitmap()
						.getHeight() / 2.0f;
				// Touching never clears the flag; a sprite that is already touched is left as it
				// is.
				if (!object1.isTouched()) {
					if (Math.abs(x1 - touchX) <= 80
							&& Math.abs(y1 - touchY) <= 80) {
						if (x1 != touchX) {
							object1.setTouched(true);
						}
					}
				}
			}
			// check touch for fallingList_Top
			int size2 = Math.min(bubbleQuantity, fallingList_Top.size());
			for (int i = 0; i < size2; i++) {
				FallingFromTop object2 = fallingList_Top.get(i);
				float x2 = object2.getX() + object2.getBitmap()
						.getWidth() / 2.0f;
				float y2 = object2.getY() + object2.getBitmap()
						.getHeight() / 2.0f;
				if (!object2.isTouched()) {
					if (Math.abs(x2 - touchX) <= 80
							&& Math.abs(y2 - touchY) <= 80) {
						if (x2 != touchX) {
							object2.setTouched(true);
						}
					}
				}
			}
			// check touch for fallingList_Left
			int size4 = Math.min(fishQuantity, fallingList_Left.size());
			for (int i = 0; i < size4; i++) {
				FallingFromLeft object4 = fallingList_Left.get(i);
				float x4 = object4.getX() + object4.getBitmap().getWidth() / 2.0f;
				float y4 = object4.getY() + object4.getBitmap().getHeight() / 2.0f;
				if (!object4.isTouched()) {
					if (Math.abs(x4 - touchX) <= 80
							&& Math.abs(y4 - touchY) <= 80) {
						if (x4 != touchX) {
							object4.setTouched(true);
						}
					}
				}
			}
			// check touch for fallingList_Right
			int size5 = Math.min(fishQuantity, fallingList_Right.size());
			for (int i = 0; i < size5; i++) {
				FallingFromRight object5 = fallingList_Right.get(i);
				float x5 = object5.getX() + object5.getBitmap().getWidth() / 2.0f;
				float y5 = object5.getY() + object5.getBitmap().getHeight() / 2.0f;
				if (!object5.isTouched()) {
					if (Math.abs(x5 - touchX) <= 80
							&& Math.abs(y5 - touchY) <= 80) {
						if (x5 != touchX) {
							object5.setTouched(true);
						}
					}
				}
			}
			// Returning true tells the detector the gesture was handled.
			return true;
		}

		/**
		 * Runs for every settings change. It empties both bubble lists, updates the one field that
		 * matches the key, then reloads the frame, background and built-in photo choices from
		 * StartActivity.mPreferences. It finishes by rebuilding both framed photos, decoding and
		 * scaling all these bitmaps on the calling thread.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (fallingList_Bottom != null)
				fallingList_Bottom.removeAll(fallingList_Bottom);
			if (fallingList_Top != null)
				fallingList_Top.removeAll(fallingList_Top);
			// Speed and number are stored as strings; parseInt throws on a non-integer value, as
			// in onCreate.
			if (key.equals(WallpaperSettingsActivity.wallpaper_bubble_falling_speed_key))
				this.bubbleSpeed = Integer.parseInt(sharedPreferences.getString(
						key, "20"));
			else if (key.equals(WallpaperSettingsActivity.wallpaper_bubble_number_key))
				this.bubbleQuantity = Integer.parseInt(sharedPreferences
						.getString(key, "10"));
			else if (key.equals(WallpaperSettingsActivity.wallpaper_bubble_moving_direction_key)) {
				// As in onCreate, anything other than "0" means bottom-to-top.
				String direction = sharedPreferences.getString(key, "1");
				if (direction.equals("0"))
					this.bubbleMovingDirection = 0;
				else
					this.bubbleMovingDirection = 1;
			} else if (key.equals(WallpaperSettingsActivity.wallpaper_bubble_image_key)) {
				this.bubbleColorFlag = sharedPreferences.getString(key, "0");
				if (fallingList_Bottom != null)
					fallingList_Bottom.removeAll(fallingList_Bottom);
				if (fallingList_Top != null)
					fallingList_Top.removeAll(fallingList_Top);
			}
			// ======= setting fish =========
			if (key.equals(WallpaperSettingsActivity.wallpaper_fish_falling_speed_key))
				this.fishSpeed = Integer.parseInt(sharedPreferences.getString(key, "20"));
			else if (key.equals(WallpaperSettingsActivity.wallpaper_fish_number_key))
				this.fishQuantity = Integer.parseInt(sharedPreferences.getString(
						key, "10"));
			else if (key.equals(WallpaperSettingsActivity.wallpaper_fish_moving_direction_key)) {
				// An unrecognised direction string leaves fishMovingDirection unchanged.
				String direction = sharedPreferences.getString(key, "2");
				if (direction.equals("0"))
					this.fishMovingDirection = 0;
				else if (direction.equals("1"))
					this.fishMovingDirection = 1;
				else if (direction.equals("2"))
					this.fishMovingDirection = 2;
			}
			else if (key.equals(WallpaperSettingsActivity.wallpaper_fish_left_image_key)) {
				this.fishLeftImageFlag = sharedPreferences.getString(key, "0");
				
				// Emptying this side's list removes fish with the old image; new fish spawn with
				// the new image from the next tenth tick.
				fallingList_Left.removeAll(fallingList_Left);
			}
			else if (key.equals(WallpaperSettingsActivity.wallpaper_fish_right_image_key)) {
				this.fishRightImageFlag = sharedPreferences.getString(key, "0");
				
				fallingList_Right.removeAll(fallingList_Right);
			}
			else if (key.equals(WallpaperSettingsActivity.wallpaper_position_key)) {
				
				// Takes effect through the SetFrameLeft and SetFrameRight calls at the end of this
				// method.
				positionFlag = sharedPreferences.getString(key, "2");
			}

			
			// A missing "Frame" key gives index 0, the first frame pair.
			frame = StartActivity.mPreferences.getInt("Frame", 0);
			
			updateFrameForIndex(frame);
			
			// Same fallback as in onCreate: a first-time default resource id and a later default
			// of 0 both end up as main_background_1.
			if (bgg == 0) {
				bgg = StartActivity.mPreferences.getInt("wallpaper", R.drawable.main_background_1);
			} 
			else
			{
				bgg = StartActivity.mPreferences.getInt("wallpaper", 0);
			}
			// Rebuilds the background strip at the canvas size captured in onSurfaceCreated.
			updateBackgroundForIndex(bgg);
			fixbg = StartActivity.mPreferences.getInt("Fixwallpaper", 0);
			fixbg2 = StartActivity.mPreferences1.getInt("Fixwallpaper2", 0);
			SetFrameLeft();
			SetFrameRight();
			
		}
	

		/**
		 * Maps index 0..13 to main_background_1..14 and any other value to main_background_1. It
		 * then scales the picture into a strip twice the canvas width and builds its left-right
		 * mirror. A 720x1280 canvas gives a 1440x1280 strip.
		 */
		private void updateBackgroundForIndex(int bgg) {
			if(bgg==0)
			{
				 bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_1);
			}
			else if(bgg==1)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_2);
			}
			else if(bgg==2)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_3);
			}
			else if(bgg==3)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_4);
			}
			else if(bgg==4)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_5);
			}
			else if(bgg==5)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_6);
			}
			else if(bgg==6)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_7);
			}
			else if(bgg==7)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_8);
			}
			else if(bgg==8)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_9);
			}
			else if(bgg==9)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_10);
			}
			else if(bgg==10)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_11);
			}
			else if(bgg==11)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_12);
			}
			else if(bgg==12)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_13);
			}
			else if(bgg==13)
			{
				
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_14);
			}
			else
			{
				bgr = BitmapFactory.decodeResource(getResources(),R.drawable.main_background_1);
			}
			// Stretches the picture to 2 x widthOfCanvas by heightOfCanvas, whatever its original
			// aspect ratio.
			bgr = Bitmap.createScaledBitmap(bgr, widthOfCanvas*2, heightOfCanvas, true);
			// bgrW and bgrH feed the source and destination rectangles in drawBackground.
			this.bgrW = bgr.getWidth();
			this.bgrH = bgr.getHeight();
			// initial bgrReverse
			Matrix matrix = new Matrix();
			// A scale of (-1,1) flips left-right. createBitmap applies it over the whole strip, so
			// bgrReverse has the same size as bgr.
			matrix.setScale(-1, 1);
			bgrReverse = Bitmap.createBitmap(bgr, 0, 0, widthOfCanvas*2,
					heightOfCanvas, matrix, true);
		}
		/**
		 * Picks the left and right frame artwork: indices 0..12 select frame1..frame13, 13 selects
		 * frame15, 14 selects frame14, and anything else selects frame1. It then rebuilds both
		 * framed photos against the new art.
		 */
		public void updateFrameForIndex(int index){
			if(index==0){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame1_left_flip);
				frameToSet_Right=BitmapFactory.decodeResource(getResources(), R.drawable.frame1_right_flip);

			}
			else if(index==1){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame2_left_flip);
				frameToSet_Right=BitmapFactory.decodeResource(getResources(), R.drawable.frame2_right_flip);

			}
			else if(index==2){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame3_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame3_right_flip);

			}
			else if(index==3){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame4_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame4_right_flip);

			}
			else if(index==4){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame5_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame5_right_flip);

			}
			else if(index==5){	
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame6_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame6_right_flip);

			}
			else if(index==6){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame7_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame7_right_flip);

			}
			else if(index==7){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame8_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame8_right_flip);

			}
			else if(index==8){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame9_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame9_right_flip);
			}
			else if(index==9){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame10_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame10_right_flip);

			}
			else if(index==10){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame11_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame11_right_flip);

			}
			else if(index==11){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame12_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame12_right_flip);

			}
			else if(index==12){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame13_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame13_right_flip);
			}
			else if(index==13){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame15_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame15_right_flip);
			}
			else if(index==14){
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame14_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame14_right_flip);
			}
			else {
				frameToSet_Left =BitmapFactory.decodeResource(getResources(), R.drawable.frame1_left_flip);
				frameToSet_Right =BitmapFactory.decodeResource(getResources(), R.drawable.frame1_right_flip);
			}
			SetFrameLeft();
			SetFrameRight();
		
		}
	
		/**
		 * Reads only the image bounds first, then decodes with a power-of-two sample size that
		 * keeps both sides at least 340 pixels. A 4000x3000 photo gets scale 8 (4000/16 = 250 is
		 * below 340), so it decodes to 500x375. Returns null when the file cannot be read or
		 * does not decode. Each stream is closed after its pass.
		 */
		public Bitmap decodeFile(File f) {
		    try {
		        //Decode image size
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        o.inJustDecodeBounds = true;
		        try (FileInputStream in = new FileInputStream(f)) {
		            BitmapFactory.decodeStream(in, null, o);
		        }

		        //The new size we want to scale to
		        final int REQUIRED_SIZE=340;

		        //Find the correct scale value. It should be the power of 2.
		        int scale=1;
		        // Doubles the scale while halving once more would still leave both sides at 340 or
		        // more; if the bounds could not be read, outWidth is -1 and the scale stays 1.
		        while(o.outWidth/scale/2>=REQUIRED_SIZE && o.outHeight/scale/2>=REQUIRED_SIZE)
		            scale*=2;

		        //Decode with inSampleSize
		        BitmapFactory.Options o2 = new BitmapFactory.Options();
		        o2.inSampleSize=scale;
		        try (FileInputStream in = new FileInputStream(f)) {
		            return BitmapFactory.decodeStream(in, null, o2);
		        }
		    } catch (IOException e) {e.toString();}
		    // Reached only after the file could not be opened or read.
		    return null;
		}
		
		/**
		 * Builds main_result_image1, the photo cut to the mask shape, and frame_result_image1, the
		 * frame art, both scaled to a third of the screen, and sets their drawing position. The
		 * photo comes from the gallery path when PhotoSelection1Activity.select_image is 1,
		 * otherwise from the built-in picture chosen by fixbg.
		 */
		public void SetFrameLeft()
		{
			window_manager = (WindowManager) PhotoWallpaperService.this.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			window_display = window_manager.getDefaultDisplay();

			window_display = ((WindowManager) PhotoWallpaperService.this.getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
		
			window_display_metrices = new DisplayMetrics();
			display.getMetrics(window_display_metrices);

			density = window_display_metrices.density;

			// Screen size is read again on every call, so the frames follow the current display
			// size.
			screen_width = display.getWidth();
			screen_height = display.getHeight();
			int screenW = (int) screen_width;
			int screenH = (int) screen_height;

			// The left frame's left edge is one sixth of the screen width; on a 720x1280 screen
			// with "2" it is drawn at (120, 640).
			if(positionFlag.equals("0"))
			{
				dest_width1 =(int)(screen_width/6);
				dest_height1 =(int)(screen_height/8);

			}
			else if(positionFlag.equals("1"))
			{
				dest_width1 =(int)(screen_width/6);
				dest_height1 =(int)(screen_height/3);
			}
			else if(positionFlag.equals("2"))
			{
				dest_width1 =(int)(screen_width/6);
				dest_height1 =(int)(screen_height/2);
			}
			matrix_frame1 = new Matrix();
			
			// The demo image is the fallback when a gallery photo is selected but its path is
			// empty, or the file does not exist or does not decode.
			image_original1 = BitmapFactory.decodeResource(getResources(),R.drawable.demo_image); 
			image_mask1 = BitmapFactory.decodeResource(getResources(),R.drawable.mask_drawable_new); 
			if (PhotoSelection1Activity.select_image == 1) {
				String leftImagePath = PhotoSelection1Activity.getGalleryImagePathLeft(WallpaperSettingsActivity.photo_key1,PhotoWallpaperService.this);
				if (leftImagePath == null || leftImagePath.length() <= 0) {
					image_original1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
				}
				else
				{
				final File file = new File(leftImagePath);
				if (file.exists()) { // If the file exists
				image_original1 = decodeFile(file);
				}
				if (image_original1 == null) {
					image_original1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
				}
				}
			} else {
				// fixbg 0..9 selects fix_main_bg1..fix_main_bg10.
				if (fixbg == 0) {
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg1);
				}
				else if (fixbg==1)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg2);
				}
				else if (fixbg==2)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg3);
				}
				else if (fixbg==3)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg4);
				}
				else if (fixbg==4)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg5);
				}
				else if (fixbg==5)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg6);
				}
				else if (fixbg==6)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg7);
				}
				else if (fixbg==7)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg8);
				}
				else if (fixbg==8)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg9);
				}
				else if (fixbg==9)
				{
					
					 fix_bgr = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg10);
				}
				image_original1 = fix_bgr;
				}
			// The photo is shrunk to the frame size minus 80, so when drawn at (40,40) it sits 40
			// pixels inside every frame edge; a 600x800 frame gives a 520x720 photo.
			image_original1 = Bitmap.createScaledBitmap(image_original1,
					frameToSet_Left.getWidth() - 80,
					frameToSet_Left.getHeight() - 80, true);
			main_result_image1 = Bitmap.createBitmap(
					frameToSet_Left.getWidth(),
					frameToSet_Left.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(main_result_image1);
			Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the photo's pixels only where the mask is opaque, weighted by the
			// mask's alpha, which cuts the photo to the mask's shape.
			cutPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(image_original1, 40, 40, null);
			canvas.drawBitmap(image_mask1, 0, 0, cutPaint);
			cutPaint.setXfermode(null);
			// Both result images end up at a third of the screen; on a 720x1280 display that is
			// 240x426.
			main_result_image1 = Bitmap.createScaledBitmap(
					main_result_image1, screenW/3, screenH/3, true);

			// Copies through the identity matrix, so the size and orientation stay the same.
			main_result_image1 = Bitmap.createBitmap(main_result_image1, 0, 0,
					screenW/3, screenH/3, matrix_frame1, true);
			// The frame art is drawn into a new ARGB bitmap of its own size before scaling, so it
			// ends up the same size as the masked photo and covers it exactly.
			frame_result_image1 = Bitmap.createBitmap(
					frameToSet_Left.getWidth(),
					frameToSet_Left.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas_frame = new Canvas(frame_result_image1);
			canvas_frame.drawBitmap(frameToSet_Left, 0, 0, null);
			frame_result_image1= Bitmap.createScaledBitmap(
					frame_result_image1,screenW/3,  screenH/3, true);

			frame_result_image1 = Bitmap.createBitmap(frame_result_image1, 0, 0,
					screenW/3, screenH/3, matrix_frame1, true);

			
		}
		
		/**
		 * Builds the right-hand framed photo the same way as SetFrameLeft. It uses
		 * PhotoSelection2Activity's selection and path, fixbg2, frameToSet_Right and a different
		 * horizontal position.
		 */
		public void SetFrameRight()
		{
			window_manager = (WindowManager) PhotoWallpaperService.this.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			window_display = window_manager.getDefaultDisplay();

			window_display = ((WindowManager) PhotoWallpaperService.this.getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
		
			window_display_metrices = new DisplayMetrics();
			display.getMetrics(window_display_metrices);

			density = window_display_metrices.density;

			screen_width = display.getWidth();
			screen_height = display.getHeight();
			int screenW = (int) screen_width;
			int screenH = (int) screen_height;

		
			// The right frame's left edge is at half the screen width. On a 720-wide screen the
			// left frame covers x 120..360 and the right frame 360..600, side by side.
			if (positionFlag.equals("0")) {
				dest_width2 = (int) (screen_width / 2);
				dest_height2 = (int) (screen_height / 8);

			} else if (positionFlag.equals("1")) {
				dest_width2 = (int) (screen_width / 2);
				dest_height2 = (int) (screen_height / 3);
			} else if (positionFlag.equals("2")) {
				dest_width2 = (int) (screen_width / 2);
				dest_height2 = (int) (screen_height / 2);
			}
			matrix_frame2 = new Matrix();
			image_original2 = BitmapFactory.decodeResource(
					getResources(), R.drawable.demo_image); 
			image_mask2 = BitmapFactory.decodeResource(getResources(),R.drawable.mask_drawable_new); 
			if (PhotoSelection2Activity.select_image == 1) {
				String rightImagePath = PhotoSelection2Activity.getGalleryImagePathRight(WallpaperSettingsActivity.photo_key2,PhotoWallpaperService.this);
				if (rightImagePath == null || rightImagePath.length() <= 0) {
					image_original2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
				}
				else
				{
				final File file = new File(rightImagePath);
				if (file.exists()) { // If the file exists
				image_original2 = decodeFile(file);
				}
				if (image_original2 == null) {
					image_original2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
				}
				}
			} else {
				// fixbg2 0..9 selects fix_main_bg1..fix_main_bg10.
				if (fixbg2 == 0) {
					 fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg1);
				}
				else if (fixbg2==1)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg2);
				}
				else if (fixbg2==2)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg3);
				}
				else if (fixbg2==3)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg4);
				}
				else if (fixbg2==4)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg5);
				}
				else if (fixbg2==5)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg6);
				}
				else if (fixbg2==6)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg7);
				}
				else if (fixbg2==7)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg8);
				}
				else if (fixbg2==8)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg9);
				}
				else if (fixbg2==9)
				{
					fix_bgr2 = BitmapFactory.decodeResource(getResources(),R.drawable.fix_main_bg10);
				}
				image_original2 = fix_bgr2;
			}
			// Same 40-pixel inset as the left photo: the frame size minus 80, drawn at (40,40).
			image_original2 = Bitmap.createScaledBitmap(image_original2,
					frameToSet_Right.getWidth() - 80,
					frameToSet_Right.getHeight() - 80, true);
			main_result_image2 = Bitmap.createBitmap(
					frameToSet_Right.getWidth(),
					frameToSet_Right.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(main_result_image2);
			Paint cutPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			cutPaint1.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			canvas1.drawBitmap(image_original2, 40, 40, null);
			canvas1.drawBitmap(image_mask2, 0, 0, cutPaint1);
			cutPaint1.setXfermode(null);
			main_result_image2 = Bitmap.createScaledBitmap(
					main_result_image2, screenW/3, screenH/3, true);

			main_result_image2 = Bitmap.createBitmap(main_result_image2, 0, 0,
					screenW/3, screenH/3, matrix_frame2, true);
			frame_result_image2 = Bitmap.createBitmap(
					frameToSet_Right.getWidth(),
					frameToSet_Right.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas_frame1 = new Canvas(frame_result_image2);
			canvas_frame1.drawBitmap(frameToSet_Right, 0, 0, null);
			frame_result_image2 = Bitmap.createScaledBitmap(
					frame_result_image2, screenW/3, screenH/3, true);

			frame_result_image2 = Bitmap.createBitmap(frame_result_image2, 0, 0,
					screenW/3, screenH/3, matrix_frame2, true);
		
			
		}

		/**
		 * The remaining gesture callbacks do nothing; those returning false report the event as
		 * not consumed.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

	}// end of WallpaperEngine
	
}//end of service
