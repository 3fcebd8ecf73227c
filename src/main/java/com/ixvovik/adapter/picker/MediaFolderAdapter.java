/*
 * Shows a caller-owned list of MediaFolderInfo entries as item_file rows. Each row has a folder
 * icon, the folder name and its item count. When a folder has a first file, a thumbnail of it
 * replaces the folder icon. Rows whose first file is a video get a video thumbnail and every other
 * type a photo one, keyed by the file id. Clicks and long-clicks go to an optional
 * OnItemClickListener with the current position.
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
import com.ixvovik.model.picker.MediaFolderInfo;
import com.ixvovik.util.file.FileUtils;

import java.util.ArrayList;

public class MediaFolderAdapter extends RecyclerView.Adapter<MediaFolderAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<MediaFolderInfo> listData;
    private final int iconSize;
    /**
     * Optional and set after construction; while null, clicks and long-clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MediaFolderAdapter(Activity activity, ArrayList<MediaFolderInfo> listData, int iconSize) {
        this.activity = activity;
        this.listData = listData;
        this.iconSize = iconSize;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file, viewGroup, false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        MediaFolderInfo folderInfo = listData.get(i);
        // Only selected folders get the fill background; the else branch resets recycled rows.
        if (folderInfo.selected) {
            ThemeHelper.setBackgroundFill(activity, viewHolder.itemView);
        } else {
            ThemeHelper.setBackgroundClick(activity, viewHolder.itemView);
        }
        ThemeHelper.setTextViewBlack(activity, viewHolder.tvName);
        ThemeHelper.setTextViewSecondary(activity, viewHolder.tvInfo);

        // The folder icon is the default and stays when the folder has no first file.
        viewHolder.ivIcon.setImageResource(R.drawable.ic_folder);
        if (folderInfo.firstFile != null) {
            String path = folderInfo.firstFile.getPath();
            // Any MIME type not starting with "video" is loaded as a photo thumbnail. The cache
            // key is firstFileId, not the path.
            if (FileUtils.getFileMimeType(folderInfo.firstFile).startsWith("video")) {
                ThumbnailHelper.loadThumbnailVideo(activity, iconSize, folderInfo.firstFileId, path, viewHolder.ivIcon);
            } else {
                ThumbnailHelper.loadThumbnailPhoto(activity, iconSize, folderInfo.firstFileId, path, viewHolder.ivIcon);
            }
        }
        viewHolder.tvName.setText(folderInfo.folderNameStr);
        // Appending "" makes the count text; setText with a bare int would be treated as a string
        // resource id. For example, 7 is shown as "7".
        viewHolder.tvInfo.setText(folderInfo.itemCount + "");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivIcon;
        private final TextView tvName;
        private final TextView tvInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time and may be NO_POSITION (-1) while a
                        // row is being removed.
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
                    // Consumes the long press so no click follows it.
                    return true;
                }
            });

            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            // Applied once per holder since iconSize never changes.
            ivIcon.getLayoutParams().width = iconSize;
            ivIcon.getLayoutParams().height = iconSize;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
