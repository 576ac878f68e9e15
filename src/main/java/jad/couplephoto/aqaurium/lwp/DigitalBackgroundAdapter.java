package jad.couplephoto.aqaurium.lwp;

import android.content.Context;
import android.view.View;

import jad.couplephoto.aqaurium.lwp.model.model_wallpaper;

import java.util.List;

/**
 * Grid of the fourteen backgrounds, in the cells of the photo grid; the chosen position is stored
 * under "wallpaper", where the wallpaper and the preview read it.
 */
public class DigitalBackgroundAdapter extends FixBackgroundAdapter {

    public DigitalBackgroundAdapter(List<model_wallpaper> wallpaperList, Context mContext) {
        super(wallpaperList, mContext);
        wallpaper = new int[]{R.drawable.main_small_bg_1, R.drawable.main_small_bg_2, R.drawable.main_small_bg_3, R.drawable.main_small_bg_4, R.drawable.main_small_bg_5, R.drawable.main_small_bg_6, R.drawable.main_small_bg_7, R.drawable.main_small_bg_8, R.drawable.main_small_bg_9, R.drawable.main_small_bg_10, R.drawable.main_small_bg_11, R.drawable.main_small_bg_12, R.drawable.main_small_bg_13, R.drawable.main_small_bg_14};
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
                StartActivity.editor.putInt("wallpaper", position);
                StartActivity.editor.commit();
                // Rebinding every cell moves the mark from the old choice to this one.
                notifyDataSetChanged();
            }
        });
    }
}
