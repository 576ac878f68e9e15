/*
 * Binds fifteen frame thumbnails and records which one the user picks. The selected row is the one
 * whose position equals PreferenceClass.get_backgroundpos, which is read on every bind. A click
 * saves the position to PreferenceClass and also under the keys "frame" and "Frame" in
 * StartActivity's preferences. It then stores the frame's drawable id in id and rebinds every row
 * so the check mark follows the new choice.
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

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {
    Context mContext;
    List<model_wallpaper> frameList;
    /**
     * Set on each click to the drawable resource of the chosen frame.
     */
    int id;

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
     * Fifteen drawables, aligned with the fifteen list entries FrameActivity adds. A position past
     * 14 throws inside the try, and the row's background is left unchanged.
     */
    int frame[] = new int[]{R.drawable.frame_single1, R.drawable.frame_single2, R.drawable.frame_single3, R.drawable.frame_single4, R.drawable.frame_single5, R.drawable.frame_single6, R.drawable.frame_single7, R.drawable.frame_single8, R.drawable.frame_single9, R.drawable.frame_single10, R.drawable.frame_single11, R.drawable.frame_single12, R.drawable.frame_single13, R.drawable.frame_single14, R.drawable.frame_single15};

    public FrameAdapter(List<model_wallpaper> frameList, Context mContext) {
        this.frameList = frameList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            holder.name.setBackgroundResource(frame[position]);
        } catch (Exception e) {
        }

        holder.name.setTag(position);

        // The selection is taken from PreferenceClass, not from the "frame" keys written below, so
        // that is the value that decides the mark.
        if (position == PreferenceClass.get_backgroundpos(mContext)) {
            holder.img_selection.setVisibility(View.VISIBLE);
        } else {
            holder.img_selection.setVisibility(View.GONE);
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the bound position. For tag 4, index 4 is saved, and id becomes
                // frame[4], which is frame_single5.
                PreferenceClass.set_backgroundpos(mContext, Integer.parseInt(holder.name.getTag().toString()));
                model_wallpaper model = frameList.get(Integer.parseInt(holder.name.getTag().toString()));
                id=frame[Integer.parseInt(holder.name.getTag().toString())];
                // The same position is written under two keys that differ only in case. A single
                // commit saves both.
                StartActivity.editor.putInt("frame",Integer.parseInt(holder.name.getTag().toString()));
                StartActivity.editor.putInt("Frame",Integer.parseInt(holder.name.getTag().toString()));
                StartActivity.editor.commit();

                holder.img_selection.setVisibility(View.VISIBLE);
                // Every row is rebound against the newly saved position, so the previous mark is
                // hidden.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }

}
