/*
 * Builds list rows that each show an image and a checkable text, and checks only the row at the
 * index given to the constructor.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class FishDirectionArrayAdapter extends ArrayAdapter<CharSequence>
{
	/**
	 * Position of the checked row, fixed at construction; a value outside the list checks no row.
	 */
	private int index = 0;
	private int[] resourceIds = null;

	public FishDirectionArrayAdapter(Context context, int resource, CharSequence[] objects, int[] ids, int ndx)
	{
		super(context, resource, objects);
		index = ndx;
		resourceIds = ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast needs the adapter to be built with an Activity context. Each call inflates a
		// new row and ignores convertView.
		LayoutInflater inflater = ((Activity)this.getContext()).getLayoutInflater();
		View row = inflater.inflate(R.layout.listitem, parent, false);
		ImageView imageView = (ImageView)row.findViewById(R.id.image);
		// ids must have an entry for every item, matched by position, or this throws
		// ArrayIndexOutOfBoundsException.
		imageView.setImageResource(resourceIds[position]);
		CheckedTextView v = (CheckedTextView)row.findViewById(R.id.check);
		v.setText(getItem(position));
		if (position == index) {
			v.setChecked(true);
		}
		return row;
	}
}
