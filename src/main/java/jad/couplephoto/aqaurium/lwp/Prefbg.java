/*
 * ListPreference whose constructor fills a private table of fourteen small background drawables,
 * main_small_bg_1 through main_small_bg_14 in order. It overrides no dialog method, so its dialog
 * is ListPreference's standard list.
 */
package jad.couplephoto.aqaurium.lwp;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class Prefbg extends ListPreference {
    private int[] resourceIds = null;

    public Prefbg(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);

        resourceIds = new int[] {
                R.drawable.main_small_bg_1,
                R.drawable.main_small_bg_2,
                R.drawable.main_small_bg_3,
                R.drawable.main_small_bg_4,
                R.drawable.main_small_bg_5,
                R.drawable.main_small_bg_6,
                R.drawable.main_small_bg_7,
                R.drawable.main_small_bg_8,
                R.drawable.main_small_bg_9,
                R.drawable.main_small_bg_10,
                R.drawable.main_small_bg_11,
                R.drawable.main_small_bg_12,
                R.drawable.main_small_bg_13,
                R.drawable.main_small_bg_14
        };
        // Recycling hands the pooled TypedArray back to the framework; it must happen once, after
        // any reads.
        ta.recycle();
    }

}
