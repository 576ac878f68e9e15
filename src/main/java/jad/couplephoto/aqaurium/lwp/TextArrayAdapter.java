/*
 * ArrayAdapter that draws each entry as a CheckedTextView row and checks only the row whose
 * position equals the index given at construction.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

public class TextArrayAdapter extends ArrayAdapter<CharSequence> {
    private int index = 0;
    private int[] resourceIds = null;

    public TextArrayAdapter(Context context, int resourceId,
                             CharSequence[] objArray, int index) {
        super(context, resourceId, objArray);
        this.index = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflate our list item layout
        LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();

        // The adapter's context must be an Activity, or the cast above throws ClassCastException.
        // A new row is inflated on every call, ignoring convertView.
        View rowView = inflater.inflate(R.layout.speedlistitem, parent, false);
        CheckedTextView cv = (CheckedTextView) rowView.findViewById(R.id.check);
        CharSequence sa = this.getItem(position);
        cv.setText(sa);
        // Rows are never reused, so a fresh row starts unchecked and needs no setChecked(false);
        // an index of -1 matches no row.
        if (position == index)
            cv.setChecked(true);

        return rowView;
    }

}
