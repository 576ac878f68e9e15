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

/**
 * Grid of the fourteen backgrounds; the chosen position is stored under "wallpaper", where the
 * wallpaper and the preview read it.
 */
public class DigitalBackgroundAdapter extends RecyclerView.Adapter<DigitalBackgroundAdapter.MyViewHolder> {
    Context mContext;
    List<model_wallpaper> wallpaperList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView name;
        ImageView img_selection;

        public MyViewHolder(View view) {
            super(view);
            name = (RoundedImageView) view.findViewById(R.id.name);
            img_selection = (ImageView) view.findViewById(R.id.img_selection);
        }
    }

    int wallpaper[] = new int[]{R.drawable.main_small_bg_1, R.drawable.main_small_bg_2, R.drawable.main_small_bg_3, R.drawable.main_small_bg_4, R.drawable.main_small_bg_5, R.drawable.main_small_bg_6, R.drawable.main_small_bg_7, R.drawable.main_small_bg_8, R.drawable.main_small_bg_9, R.drawable.main_small_bg_10, R.drawable.main_small_bg_11, R.drawable.main_small_bg_12, R.drawable.main_small_bg_13, R.drawable.main_small_bg_14};

    public DigitalBackgroundAdapter(List<model_wallpaper> wallpaperList, Context mContext) {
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setBackgroundResource(wallpaper[position]);
        if (position == StartActivity.mPreferences.getInt("wallpaper", 0)) {
            holder.img_selection.setVisibility(View.VISIBLE);
        } else {
            holder.img_selection.setVisibility(View.GONE);
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity.editor.putInt("wallpaper", holder.getAdapterPosition());
                StartActivity.editor.commit();
                // Rebinding every cell moves the mark from the old choice to this one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

}
