/*
 * Preference list whose choice dialog shows each entry beside a left-facing fish picture through
 * ImageArrayAdapter and marks the stored choice. The constructor builds the drawable table once.
 * onPrepareDialogBuilder runs each time the dialog opens: it reads the saved string, turns it into
 * a row index and gives the entries, drawables and index to the adapter.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefLeftFishObject extends ListPreference {
    private int[] resourceIds = null;

    public PrefLeftFishObject(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);

        // Ten drawables, nine fish followed by fish_random, handed in this order to
        // ImageArrayAdapter together with getEntries().
        resourceIds = new int[] {
                R.drawable.fish_left_1,
                R.drawable.fish_left_2,
                R.drawable.fish_left_3,
                R.drawable.fish_left_4,
                R.drawable.fish_left_5,
                R.drawable.fish_left_6,
                R.drawable.fish_left_7,
                R.drawable.fish_left_8,
                R.drawable.fish_left_9,
                R.drawable.fish_random,
        };
        ta.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        SharedPreferences prefs = this.getSharedPreferences();
        // When nothing is saved, "1" is looked up instead; findIndexOfValue returns -1 for a value
        // that is not among the entry values.
        String val = prefs.getString(this.getKey(), "1");
        int index = this.findIndexOfValue(val);

        ImageArrayAdapter adapter = new ImageArrayAdapter(getContext(), R.layout.listitem,
                this.getEntries(), this.resourceIds, index);

        builder.setAdapter(adapter, this);

        // ListPreference's own preparation runs after the adapter is set, and it requires both
        // entries and entry values.
        super.onPrepareDialogBuilder(builder);
    }

}
