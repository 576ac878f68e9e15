/*
 * A list preference whose dialog lists its entries through TextArrayAdapter and hands that adapter
 * the index of the stored choice; the constructor also prepares two direction drawables.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefBubbleDirection extends ListPreference {
    private int[] resourceIds = null;

    public PrefBubbleDirection(Context context, AttributeSet attrs){
        super (context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
        resourceIds = new int[] {R.drawable.downward,R.drawable.upward};

        attributes.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder){
        // An unset value falls back to "1"; findIndexOfValue gives its position among the entry
        // values, or -1 when no value matches.
        int selectedIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));

        // With this preference as the listener, item taps go to the preference's own dialog click
        // handling.
        builder.setAdapter(
                new TextArrayAdapter(getContext(), R.layout.textlistitem, getEntries(), selectedIndex),
                this);

        super.onPrepareDialogBuilder(builder);
    }
}
