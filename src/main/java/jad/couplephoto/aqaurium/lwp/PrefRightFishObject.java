/*
 * Mirror of the left-fish picker, using right-facing fish drawables. The constructor fills the
 * picture table once. Each time the dialog opens, the stored value is looked up among the entry
 * values, and the resulting row index is passed with the entries and pictures to an
 * ImageArrayAdapter that the dialog builder uses.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefRightFishObject extends ListPreference {
    private int[] resourceIds = null;

    public PrefRightFishObject(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);

        // Ten drawables, nine right-facing fish and then fish_random, passed in this order with
        // getEntries().
        resourceIds = new int[] {
                R.drawable.fish_right_1,
                R.drawable.fish_right_2,
                R.drawable.fish_right_3,
                R.drawable.fish_right_4,
                R.drawable.fish_right_5,
                R.drawable.fish_right_6,
                R.drawable.fish_right_7,
                R.drawable.fish_right_8,
                R.drawable.fish_right_9,
                R.drawable.fish_random,
        };
        ta.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        SharedPreferences prefs = this.getSharedPreferences();
        String val = prefs.getString(this.getKey(), "1");//selected position
        // findIndexOfValue gives -1 when the saved string, or the default "1", is not among the
        // entry values.
        int index = this.findIndexOfValue(val);
        ImageArrayAdapter adapter = new ImageArrayAdapter(getContext(), R.layout.listitem,
                this.getEntries(), this.resourceIds, index);

        // The preference itself is the click listener for the dialog rows.
        builder.setAdapter(adapter, this);

        // Called last, so ListPreference's own checks and list setup run after the custom adapter
        // has been attached.
        super.onPrepareDialogBuilder(builder);
    }

}
