/*
 * Static getters and setters that store ints and floats under fixed keys in one SharedPreferences
 * file named after the package and opened in MODE_PRIVATE. The keys cover clock size, spacing,
 * style, colour, font, several show/hide flags and a shared "pos" value. Every call reopens that
 * file through the given Context, so the class keeps no state besides key names and the font list.
 * Setters write a single key and commit() it synchronously. Getters return a fixed default when
 * the key is absent, and no value is range-checked.
 */
package jad.couplephoto.aqaurium.lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class PreferenceClass {

    /**
     * Preference key strings; renaming any of them hides values already saved under the old name.
     */
    private static String mclocksize = "clock_size";
    private static String max = "clock_size_max";
    private static String mclockhorizontal = "clock_space_hori";
    private static String mclockspace = "clock_space";
    private static String mstyle = "style";
    private static String mcolor = "color";
    private static String mbat = "bat";
    private static String mdateformat = "date_formate";
    private static String mtimeformat = "time_format";
    private static String msecond_no_yes = "second_no_yes";
    private static String mshowdate_not = "showdate_not";
    private static String mshowday_ofweek_not = "showday_ofweek_not";
    private static String mfont = "font";
    private static String mwidth = "width";
    private static String mheight = "height";
    /**
     * 29 font file names, LED1.ttf to LED29.ttf, so valid indexes run from 0 to 28.
     */
    public static String[] font = {"LED1.ttf", "LED2.ttf", "LED3.ttf", "LED4.ttf", "LED5.ttf", "LED6.ttf", "LED7.ttf", "LED8.ttf", "LED9.ttf", "LED10.ttf", "LED11.ttf", "LED12.ttf", "LED13.ttf", "LED14.ttf", "LED15.ttf", "LED16.ttf", "LED17.ttf", "LED18.ttf", "LED19.ttf", "LED20.ttf", "LED21.ttf", "LED22.ttf", "LED23.ttf", "LED24.ttf", "LED25.ttf", "LED26.ttf", "LED27.ttf", "LED28.ttf", "LED29.ttf"};


    /**
     * Reads "width", or 400 when it is absent; getInt throws ClassCastException if the key holds a
     * value of another type.
     */
    public static int getWidth(Context context) {
        return context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt(mwidth, 400);
    }

    /**
     * Reads "height", or 800 when it is absent.
     */
    public static int getHeight(Context context) {
        return context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt(mheight, 800);
    }

    /**
     * commit() writes to disk before returning, and its success flag is discarded here; the same
     * holds for every setter below.
     */
    public static void set_color(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mcolor, val)
                .commit();
    }

    public static int get_color(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        // Color.parseColor turns the #RRGGBB string into an opaque ARGB int, which is returned
        // when no colour has been saved.
        return pre.getInt(mcolor, Color.parseColor("#24ff19"));
    }

    /**
     * Stored under "date_formate"; the getter's default is 0.
     */
    public static void set_dateformat(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mdateformat, val)
                .commit();
    }

    public static int get_dateformat(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mdateformat, 0);
    }

    /**
     * Stored under "second_no_yes", read back with default 0.
     */
    public static void set_second(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(msecond_no_yes, val)
                .commit();
    }

    public static int get_second(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(msecond_no_yes, 0);
    }

    /**
     * Stored under "showdate_not", read back with default 0.
     */
    public static void set_dateval(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mshowdate_not, val)
                .commit();
    }

    public static int get_dateval(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mshowdate_not, 0);
    }


    /**
     * Stored under "showday_ofweek_not", read back with default 0.
     */
    public static void set_dayofweekval(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mshowday_ofweek_not, val)
                .commit();
    }

    public static int get_dayofweekval(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mshowday_ofweek_not, 0);
    }

    /**
     * Stored under "time_format", read back with default 0.
     */
    public static void set_timeformat(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mtimeformat, val)
                .commit();
    }

    public static int get_timeformat(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mtimeformat, 0);
    }

    /**
     * Stored under "bat"; get_batteryshowornot reads it with default 0.
     */
    public static void set_batteryhowornot(Context context, int bat) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mbat, bat)
                .commit();
    }

    public static int get_batteryshowornot(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mbat, 0);
    }

    public static void set_style(Context context, int val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mstyle, val)
                .commit();
    }

    /**
     * Unlike the other int settings here, style defaults to 1 rather than 0.
     */
    public static int get_style(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mstyle, 1);
    }

    /**
     * val is unboxed for putFloat, so passing null throws NullPointerException. The value is
     * stored under "clock_space".
     */
    public static void set_vertical(Context context, Float val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putFloat(mclockspace, val)
                .commit();
    }

    public static float get_vertical(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        // 0.0f when no vertical value has been saved.
        return pre.getFloat(mclockspace, 0.0f);
    }

    /**
     * As with set_vertical, a null Float throws when it is unboxed. The value is stored under
     * "clock_space_hori".
     */
    public static void set_horizontal(Context context, Float val) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putFloat(mclockhorizontal, val)
                .commit();
    }

    public static float get_horizontal(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        // 20.0f when no horizontal value has been saved.
        return pre.getFloat(mclockhorizontal, 20.0f);
    }

    public static void set_font(Context context, int font) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mfont, font)
                .commit();
    }

    public static int get_font(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        // Default 0 when no font has been saved.
        return pre.getInt(mfont, 0);
    }

    /**
     * Reads "clock_size_max", or 8 when it is absent, the same default as get_clocksize.
     */
    public static int get_clockmaxsize(Context context) {
        return context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt(max, 8);
    }

    public static int get_clocksize(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt(mclocksize, 8);
    }

    /**
     * Writes "clock_size", the key get_clocksize reads; "clock_size_max" is not touched.
     */
    public static void set_clocksize(Context context, int size) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt(mclocksize, size)
                .commit();
    }

    /**
     * get_pos, get_backgroundpos, get_fixbackgroundpos and get_fixbackground2pos all read the same
     * "pos" key from the same file, so they always return the same number, 0 when unset.
     */
    public static int get_pos(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt("pos", 0);
    }

    /**
     * Every pos setter writes "pos", so a call to any of them changes what all four getters
     * return. For example, set_backgroundpos(ctx, 3) makes get_fixbackground2pos return 3.
     */
    public static void set_pos(Context context, int pos) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt("pos", pos)
                .commit();
    }


    /**
     * Same key and default as get_pos.
     */
    public static int get_backgroundpos(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt("pos", 0);
    }

    /**
     * Same key as set_pos.
     */
    public static void set_backgroundpos(Context context, int pos) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt("pos", pos)
                .commit();
    }


    /**
     * Same key and default as get_pos.
     */
    public static int get_fixbackgroundpos(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt("pos", 0);
    }

    /**
     * Same key as set_pos.
     */
    public static void set_fixbackgroundpos(Context context, int pos) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt("pos", pos)
                .commit();
    }

    /**
     * Same key and default as get_pos.
     */
    public static int get_fixbackground2pos(Context context) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pre.getInt("pos", 0);
    }

    /**
     * Same key as set_pos.
     */
    public static void set_fixbackground2pos(Context context, int pos) {
        SharedPreferences pre = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        pre.edit().putInt("pos", pos)
                .commit();
    }

}
