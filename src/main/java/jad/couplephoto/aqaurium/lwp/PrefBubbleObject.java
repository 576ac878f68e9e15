/*
 * A list preference whose dialog shows each entry through ImageArrayAdapter, with twelve bubble
 * drawables and the index of the stored choice.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefBubbleObject extends ListPreference {
    private int[] resourceIds = null;

    public PrefBubbleObject(Context context, AttributeSet attrs){
        super (context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
        // Twelve drawables, the last named bubble_random, handed to ImageArrayAdapter together
        // with the entries.
        resourceIds = new int[] {R.drawable.bubble1,R.drawable.bubble2,R.drawable.bubble3,R.drawable.bubble4,
        R.drawable.bubble5,R.drawable.bubble6,R.drawable.bubble7,R.drawable.bubble8,
        R.drawable.bubble9,R.drawable.bubble10,R.drawable.bubble11,R.drawable.bubble_random};

        attributes.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder){
        // Falls back to "1" when nothing is stored; findIndexOfValue turns the value into its
        // entry position, or -1 if it matches none.
        int selectedIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));

        // Passing this as the listener sends taps to the preference's own click handling.
        builder.setAdapter(
                new ImageArrayAdapter(getContext(), R.layout.listitem, getEntries(), resourceIds, selectedIndex),
                this);

        super.onPrepareDialogBuilder(builder);
    }
}
