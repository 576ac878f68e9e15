/*
 * A list preference whose dialog lists its entries with TextArrayAdapter and passes along the
 * index of the stored choice; the constructor also prepares three drawables.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefCounting extends ListPreference {
    private int[] resourceIds = null;

    public PrefCounting(Context context, AttributeSet attrs){
        super (context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
        resourceIds = new int[] {R.drawable.manyfall,R.drawable.mediumfall,R.drawable.fewfall};

        attributes.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder){
        // The stored value, or "1" if unset, is mapped by findIndexOfValue to an entry position,
        // or to -1 when it matches no entry value.
        int selectedIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));

        // The preference itself listens, so a tapped row goes to its dialog click handling.
        builder.setAdapter(
                new TextArrayAdapter(getContext(), R.layout.textlistitem, getEntries(), selectedIndex),
                this);

        super.onPrepareDialogBuilder(builder);
    }
}
