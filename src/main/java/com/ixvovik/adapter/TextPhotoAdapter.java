/*
 * Binds a list of text-and-image entries into RecyclerView rows, each inflated from one layout.
 * The image in every row is given the fixed height passed to the constructor. onCreateViewHolder
 * inflates a row and caches its views in a ViewHolder, and onBindViewHolder applies theme colours,
 * text and the photo for that position. Taps and long presses on a row go, with its adapter
 * position, to the listener set through setOnItemClickListener. Holders read that field at click
 * time, so it can be set or replaced after construction.
 */
package com.ixvovik.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.TextPhotoInfo;

import java.util.ArrayList;

public class TextPhotoAdapter extends RecyclerView.Adapter<TextPhotoAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Stored as given rather than copied, so this adapter and the caller share one list that
     * getItemCount and onBindViewHolder read live.
     */
    private final ArrayList<TextPhotoInfo> listData;
    /**
     * Height in pixels applied to each row's image on every bind.
     */
    private final int photoHeight;
    private OnItemClickListener onItemClickListener;

    public TextPhotoAdapter(Activity activity, ArrayList<TextPhotoInfo> listData, int photoHeight) {
        this.activity = activity;
        this.listData = listData;
        this.photoHeight = photoHeight;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_text_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Editing the layout params alone does not re-lay out the view, so requestLayout follows
        // to apply the new height.
        holder.iv.getLayoutParams().height = photoHeight;
        holder.iv.requestLayout();
        // set ui
        ThemeHelper.setBackgroundListItemNoClick(activity, holder.layoutParent);
        ThemeHelper.setTextViewBlack(activity, holder.tv);
        // lấy dữ liệu đổ in ra
        TextPhotoInfo info = listData.get(position);
        holder.tv.setText(info.text);
        PhotoLoadHelper.loadPhoto(activity, info.imageResource, holder.iv, true);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutParent;
        private final TextView tv;
        private final ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the click happens, so it reflects inserts or
                        // moves since binding, and is RecyclerView.NO_POSITION if the row is no
                        // longer bound.
                        onItemClickListener.onItemClick(v, getBindingAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(v, getBindingAdapterPosition());
                    }
                    // Returning true consumes the long press even with no listener, so no ordinary
                    // click fires after it.
                    return true;
                }
            });
            layoutParent = itemView.findViewById(R.id.layout_parent);
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
        }

    }
}
