/*
 * Binds MediaInfo file entries into square RecyclerView cells showing a thumbnail, the file size,
 * the file extension and a selection marker. The thumbnail loader is chosen from the prefix of the
 * file's MIME type, while cell size, padding and marker style are fixed at construction. Selection
 * is shown either as a numbered badge or as a check image, depending on showNumOfSelected. Clicks
 * and long clicks go to one optional OnItemClickListener, with the position read at tap time.
 */
package com.ixvovik.adapter.media;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.helper.ThumbnailHelper;
import com.ixvovik.model.picker.MediaInfo;
import com.ixvovik.util.file.FileSizeUtils;
import com.ixvovik.util.file.FileUtils;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<MediaInfo> listData;
    /**
     * Cell width and height in pixels; also passed to each ThumbnailHelper loader.
     */
    private final int thumbnailSize;
    /**
     * Pixel padding applied to the top of every cell and to the bottom of the last one only.
     */
    private final int padding;
    /**
     * Picks which selection view is updated on bind: tvSelected when true, ivSelected otherwise;
     * the other keeps whatever state the layout inflated it with.
     */
    private final boolean showNumOfSelected;
    private OnItemClickListener onItemClickListener;

    public MediaAdapter(Activity activity, ArrayList<MediaInfo> listData, int thumbnailSize, int padding, boolean showNumOfSelected) {
        this.activity = activity;
        this.listData = listData;
        this.thumbnailSize = thumbnailSize;
        this.padding = padding;
        this.showNumOfSelected = showNumOfSelected;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_media, viewGroup, false);
        return new ViewHolder(viewItem);
    }

    /**
     * Padding follows the same rule as the field: with 10 items and padding 8, indexes 0 to 8 get
     * 8 px on top only and index 9 gets 8 px top and bottom.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Set padding
        viewHolder.layoutParent.setPadding(0, padding, 0, i == listData.size() - 1 ? padding : 0);
        // New RelativeLayout params make the child a thumbnailSize square; replacing the params
        // drops any layout rules set on it in XML.
        viewHolder.layoutChild.setLayoutParams(new RelativeLayout.LayoutParams(thumbnailSize, thumbnailSize));

        MediaInfo mediaInfo = listData.get(i);
        // The MIME type is matched by prefix; a type starting with none of image, video or audio
        // loads nothing, so ivThumbnail keeps the last image it showed.
        String mimeType = FileUtils.getFileMimeType(mediaInfo.file);
        if (mimeType.startsWith("image")) {
            ThumbnailHelper.loadThumbnailPhoto(activity, thumbnailSize, mediaInfo.fileId, mediaInfo.file.getPath(), viewHolder.ivThumbnail);
        } else if (mimeType.startsWith("video")) {
            ThumbnailHelper.loadThumbnailVideo(activity, thumbnailSize, mediaInfo.fileId, mediaInfo.file.getPath(), viewHolder.ivThumbnail);
        } else if (mimeType.startsWith("audio")) {
            ThumbnailHelper.loadThumbnailAudio(activity, thumbnailSize, mediaInfo.fileId, mediaInfo.file.getPath(), viewHolder.ivThumbnail);
        }

        // Size text and extension are both derived from the File itself rather than from fields on
        // MediaInfo.
        viewHolder.tvFileSize.setText(FileSizeUtils.getFileSizeString(mediaInfo.file));
        viewHolder.tvFileType.setText(FileUtils.getFileExtension(mediaInfo.file));

        if (showNumOfSelected) {
            // Visibility is set on every bind, so a recycled cell that was selected is hidden
            // again when bound to an unselected item.
            viewHolder.tvSelected.setVisibility(mediaInfo.selected ? View.VISIBLE : View.GONE);
            // The badge shows numOfSelected only when it is positive; for example 3 shows "3",
            // while 0 gives empty text, which is still visible if the item is selected.
            viewHolder.tvSelected.setText(mediaInfo.numOfSelected > 0 ? mediaInfo.numOfSelected + "" : "");
        } else {
            viewHolder.ivSelected.setVisibility(mediaInfo.selected ? View.VISIBLE : View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View layoutParent;
        private final View layoutChild;
        private final ImageView ivThumbnail;
        private final ImageView ivSelected;
        private final TextView tvFileSize;
        private final TextView tvFileType;
        private final TextView tvSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is resolved at tap time and can be RecyclerView.NO_POSITION
                        // if the cell is no longer bound.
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
                    // Consuming the long press stops a click being delivered after it, even with
                    // no listener set.
                    return true;
                }
            });

            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            ivSelected = itemView.findViewById(R.id.iv_selected);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            tvFileType = itemView.findViewById(R.id.tv_file_type);
            tvSelected = itemView.findViewById(R.id.tv_selected);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
