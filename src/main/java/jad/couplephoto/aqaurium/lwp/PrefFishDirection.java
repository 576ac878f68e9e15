/*
 * A list preference for fish direction whose dialog uses TextArrayAdapter over its entries and
 * passes the index of the stored choice.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefFishDirection extends ListPreference {
    private int[] resourceIds = null;

    public PrefFishDirection(Context context, AttributeSet attrs){
        super (context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
        resourceIds = new int[] {R.drawable.lefttoright,R.drawable.righttoleft,R.drawable.leftright};

        attributes.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder){
        // With no stored value the default "1" is used; findIndexOfValue gives its position among
        // the entry values, or -1 if absent.
        int selectedIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));

        // Taps on rows go to this preference, which is passed as the listener.
        builder.setAdapter(
                new TextArrayAdapter(getContext(), R.layout.textlistitem, getEntries(), selectedIndex),
                this);

        super.onPrepareDialogBuilder(builder);
    }
}
