/*
 * Preference list whose dialog shows its entries as text rows through TextArrayAdapter, with the
 * stored choice checked. Each time the dialog is prepared, the saved string (default "1") is
 * turned into an index with findIndexOfValue and passed to the adapter.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefPosition extends ListPreference {

    public PrefPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
        context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference).recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        SharedPreferences prefs = this.getSharedPreferences();
        String val = prefs.getString(this.getKey(), "1");
        // An index of -1, for a value not in the entry values, leaves every row unchecked.
        int index = this.findIndexOfValue(val);

        TextArrayAdapter adapter = new TextArrayAdapter(getContext(), R.layout.textlistitem,
                this.getEntries(), index);

        builder.setAdapter(adapter, this);

        super.onPrepareDialogBuilder(builder);
    }

}
