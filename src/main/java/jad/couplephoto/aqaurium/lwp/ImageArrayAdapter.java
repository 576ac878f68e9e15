/*
 * Builds one row per label, each with an icon taken from resourceIds at the same position and a
 * CheckedTextView checked only for the row at index. getView inflates a new row on every call. The
 * adapter's context must be an Activity because getView casts it to one to get the inflater.
 * resIds must hold at least as many entries as strings, or getView throws for the missing
 * positions.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class ImageArrayAdapter extends ArrayAdapter<CharSequence> {
    private int index = 0;
    private int[] resourceIds = null;

    /**
     * idx chooses the checked row. resIds runs parallel to strings, one icon per label.
     */
    public ImageArrayAdapter(Context ctx, int textViewResourceId, CharSequence[] strings, int[] resIds, int idx) {
        super(ctx, textViewResourceId, strings);
        index = idx;
        resourceIds = resIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = ((Activity)getContext()).getLayoutInflater()
                .inflate(R.layout.listitem, parent, false);
        ImageView icon = (ImageView) row.findViewById(R.id.image);
        icon.setImageResource(resourceIds[position]);

        CheckedTextView textView = (CheckedTextView) row.findViewById(R.id.check);
        textView.setText(getItem(position));
        // Other rows stay at the layout's default check state, because each row is freshly
        // inflated and never reused.
        if(position == index) {
            textView.setChecked(true);
        }

        return row;
    }
}
