/*
 * A list preference whose dialog shows frame choices through ImageArrayAdapter, pairing the
 * entries with sixteen frame drawables and the index of the stored choice. The stored value is
 * read when the dialog is built, so the index reflects the latest saved choice each time the
 * dialog opens.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class PrefFrame extends ListPreference {
    private int[] resourceIds = null;

    public PrefFrame(Context context, AttributeSet attrs){
        super (context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
        // Sixteen frame drawables, passed to ImageArrayAdapter along with the entries.
        resourceIds = new int[] {R.drawable.frame_single1,R.drawable.frame_single2,R.drawable.frame_single3,
                R.drawable.frame_single4,R.drawable.frame_single5,R.drawable.frame_single6,R.drawable.frame_single7,R.drawable.frame_single8,
                R.drawable.frame_single9,R.drawable.frame_single10,R.drawable.frame_single11,R.drawable.frame_single12,
                R.drawable.frame_single13,R.drawable.frame_single14,R.drawable.frame_single15,R.drawable.frame_single16};

        attributes.recycle();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder){
        // Defaults to "1" when unset; findIndexOfValue returns the matching entry position, or -1
        // when no entry value matches, and the adapter receives that index.
        int selectedIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));

        // This preference is the listener, so taps on frame rows reach its dialog click handling.
        builder.setAdapter(
                new ImageArrayAdapter(getContext(), R.layout.listitem, getEntries(), resourceIds, selectedIndex),
                this);

        super.onPrepareDialogBuilder(builder);
    }
}
