/*
 * Preference list whose dialog is prepared each time it opens. It reads the stored value (default
 * "1"), finds that value's position among the entry values, and passes the resulting index to a
 * TextArrayAdapter set on the builder. ListPreference's own preparation then runs.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Speed picker; the dialog rows are built by TextArrayAdapter from entry text only.
 */
public class PrefSpeed extends ListPreference {
    private int[] resourceIds = null;

    public PrefSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);


        resourceIds = new int[] {
                R.drawable.speed_50,
                R.drawable.speed_20,
                R.drawable.spedd_10,
        };
        // The TypedArray from obtainStyledAttributes is pooled by the framework, so it is recycled
        // here and must not be read afterwards.
        ta.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        SharedPreferences prefs = this.getSharedPreferences();
        String val = prefs.getString(this.getKey(), "1");
        // -1 results when the stored string matches no entry value, and then no row is checked.
        int index = this.findIndexOfValue(val);


        // TextArrayAdapter.getView always inflates speedlistitem, so the layout id passed here
        // only reaches ArrayAdapter's constructor.
        TextArrayAdapter adapter = new TextArrayAdapter(getContext(), R.layout.speedlistitem,
                this.getEntries(), index);

        builder.setAdapter(adapter, this);

        super.onPrepareDialogBuilder(builder);
    }

}
