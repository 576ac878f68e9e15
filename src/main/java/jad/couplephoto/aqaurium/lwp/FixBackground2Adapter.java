/*
 * Shows a list of ten fixed background thumbnails and lets the user pick one. Each row draws the
 * drawable at its own index in the wallpaper array and shows a check mark when its position equals
 * the int saved under "Fixwallpaper2" in StartActivity's shared preferences. A click sets
 * PhotoSelection2Activity.select_image to 0, saves the row's position through
 * StartActivity.editor1, and rebinds every row so the mark moves to the new choice. The row count
 * comes from the list passed in, not from the array.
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

public class FixBackground2Adapter extends RecyclerView.Adapter<FixBackground2Adapter.MyViewHolder> {
    Context mContext;
    List<model_wallpaper> wallpaperList;
    int selected;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView name1;
        ImageView img_selection1;

        public MyViewHolder(View view) {
            super(view);
            name1 = (RoundedImageView) view.findViewById(R.id.name1);
            img_selection1 = (ImageView) view.findViewById(R.id.img_selection1);
        }
    }

    /**
     * Indexed by adapter position. A position past 9 throws inside the try in onBindViewHolder,
     * and that row keeps whatever background its view already had.
     */
    int wallpaper[] = new int[]{R.drawable.fix_small_bg1, R.drawable.fix_small_bg2, R.drawable.fix_small_bg3, R.drawable.fix_small_bg4, R.drawable.fix_small_bg5, R.drawable.fix_small_bg6, R.drawable.fix_small_bg7, R.drawable.fix_small_bg8, R.drawable.fix_small_bg9, R.drawable.fix_small_bg10};

    public FixBackground2Adapter(List<model_wallpaper> wallpaperList, Context mContext) {
        this.wallpaperList = wallpaperList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallpaper_list_row1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            holder.name1.setBackgroundResource(wallpaper[position]);
        } catch (Exception e) {
        }

        // The click listener reads the position back from this tag. For example, position 3
        // becomes Integer 3, its toString is "3", and parseInt turns it back into 3.
        holder.name1.setTag(position);

        // Read again on every bind so each row reflects the latest committed choice. The default 0
        // marks the first row when nothing is saved yet.
        selected = StartActivity.mPreferences.getInt("Fixwallpaper2", 0);
        if (position == selected) {
            holder.img_selection1.setVisibility(View.VISIBLE);
        } else {
            holder.img_selection1.setVisibility(View.GONE);
        }
        holder.name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoSelection2Activity.select_image = 0;
                // commit writes the value before returning, so the rebinds that
                // notifyDataSetChanged triggers read the new position.
                StartActivity.editor1.putInt("Fixwallpaper2", Integer.parseInt(holder.name1.getTag().toString()));
                StartActivity.editor1.commit();

                // Shows the mark on the clicked row right away. The full rebind that follows hides
                // the mark on the row chosen before.
                holder.img_selection1.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

}
