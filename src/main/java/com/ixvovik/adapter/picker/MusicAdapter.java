/*
 * Shows a caller-owned list of MusicInfo tracks as item_music rows. Each row has a thumbnail,
 * title, artist, formatted duration and a selection badge. The duration text is highlighted for
 * the track marked nowPlaying. The badge appears for selected tracks and, when the adapter was
 * built with showNumOfSelected, shows that track's selection number. Clicks and long-clicks go to
 * an optional OnItemClickListener with the current position.
 */
package com.ixvovik.adapter.picker;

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
import com.ixvovik.helper.ThumbnailHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.picker.MusicInfo;
import com.ixvovik.util.DateTimeUtils;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<MusicInfo> listData;
    private final int iconSize;
    /**
     * When false, selected rows still show the badge but with empty text.
     */
    private final boolean showNumOfSelected;
    /**
     * Optional and set after construction; while null, clicks and long-clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MusicAdapter(Activity activity, ArrayList<MusicInfo> listData, int iconSize, boolean showNumOfSelected) {
        this.activity = activity;
        this.listData = listData;
        this.iconSize = iconSize;
        this.showNumOfSelected = showNumOfSelected;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music, viewGroup, false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        MusicInfo musicInfo = listData.get(i);
        ThemeHelper.setBackgroundClick(activity, viewHolder.itemView);
        ThemeHelper.setTextViewBlack(activity, viewHolder.tvTitle);
        ThemeHelper.setTextViewSecondary(activity, viewHolder.tvArtist);
        // Both branches set a color so a recycled row does not keep the playing highlight.
        if (musicInfo.nowPlaying) {
            ThemeHelper.setTextViewColor(activity, viewHolder.tvDuration);
        } else {
            ThemeHelper.setTextViewSecondary(activity, viewHolder.tvDuration);
        }

        // Loads the thumbnail by fileId and path, passing R.drawable.no_thumbnail_music as an
        // extra drawable argument.
        ThumbnailHelper.loadThumbnailAudio(activity, iconSize, musicInfo.fileId, musicInfo.file.getPath(), viewHolder.ivThumbnail, R.drawable.no_thumbnail_music);
        viewHolder.tvTitle.setText(musicInfo.title);
        viewHolder.tvArtist.setText(musicInfo.artist);
        // The duration is truncated to int before being formatted as hours, minutes and seconds.
        viewHolder.tvDuration.setText(DateTimeUtils.getTimeHMS((int) musicInfo.fileDuration));
        // The badge's visibility follows selection alone, independent of showNumOfSelected.
        viewHolder.tvSelected.setVisibility(musicInfo.selected ? View.VISIBLE : View.GONE);
        // A number appears only when the flag is on and the count is positive. For example, 3
        // gives "3", while 0 or a disabled flag gives empty text.
        viewHolder.tvSelected.setText(showNumOfSelected && musicInfo.numOfSelected > 0 ? musicInfo.numOfSelected + "" : "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivThumbnail;
        private final TextView tvTitle;
        private final TextView tvArtist;
        private final TextView tvDuration;
        private final TextView tvSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time and may be NO_POSITION (-1) for a row
                        // being removed.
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
                    // Consumes the long press so it does not also trigger a click.
                    return true;
                }
            });

            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvArtist = itemView.findViewById(R.id.tv_artist);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvSelected = itemView.findViewById(R.id.tv_selected);
            // The thumbnail is sized once per holder from the adapter's fixed iconSize in pixels.
            ivThumbnail.getLayoutParams().width = iconSize;
            ivThumbnail.getLayoutParams().height = iconSize;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
