/*
 * Shows a list of ten fixed background thumbnails for a second selection slot, using the
 * "Fixwallpaper" key and StartActivity.editor. On bind, each row takes the drawable at its
 * position and shows its check mark only when that position matches the saved value. A click
 * clears PhotoSelection1Activity.select_image, saves the position, and calls notifyDataSetChanged,
 * so every row compares itself with the new value. The item count follows the given list, while
 * the pictures come from the fixed array.
 */
package jad.couplephoto.aqaurium.lwp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import jad.couplephoto.aqaurium.lwp.model.model_wallpaper;

import java.util.List;

public class FixBackgroundAdapter extends RecyclerView.Adapter<FixBackgroundAdapter.MyViewHolder> {
    Context mContext;
    List<model_wallpaper> wallpaperList;
    int selected;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView name;
        ImageView img_selection;

        public MyViewHolder(View view) {
            super(view);
            name = (RoundedImageView) view.findViewById(R.id.name);
            img_selection = (ImageView) view.findViewById(R.id.img_selection);
        }
    }

    /**
     * There are ten entries, and position is used directly as the index. Any larger position
     * throws, the exception is caught, and the background is left unchanged.
     */
    int wallpaper[] = new int[]{R.drawable.fix_small_bg1, R.drawable.fix_small_bg2, R.drawable.fix_small_bg3, R.drawable.fix_small_bg4, R.drawable.fix_small_bg5, R.drawable.fix_small_bg6, R.drawable.fix_small_bg7, R.drawable.fix_small_bg8, R.drawable.fix_small_bg9, R.drawable.fix_small_bg10};

    public FixBackgroundAdapter(List<model_wallpaper> wallpaperList, Context mContext) {
        this.wallpaperList = wallpaperList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallpaper_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            holder.name.setBackgroundResource(wallpaper[position]);
        } catch (Exception e) {
        }

        // Storing the position as the tag lets the listener recover it later. A row bound at
        // position 6 parses its tag back to 6 when clicked.
        holder.name.setTag(position);

        // With nothing saved, the default 0 selects the first thumbnail. Reading on each bind
        // keeps recycled rows in step with the stored choice.
        selected = StartActivity.mPreferences.getInt("Fixwallpaper", 0);
        if (position == selected) {
            holder.img_selection.setVisibility(View.VISIBLE);
        } else {
            holder.img_selection.setVisibility(View.GONE);
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoSelection1Activity.select_image = 0;
                // The value is committed before notifyDataSetChanged, so the rebinds see it.
                StartActivity.editor.putInt("Fixwallpaper", Integer.parseInt(holder.name.getTag().toString()));
                StartActivity.editor.commit();

                // Gives immediate feedback on the clicked row. The rebind then clears the mark
                // from whichever row held it before.
                holder.img_selection.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

}
