/*
 * Shows a caller-owned list of FileInfo entries as item_file rows. Each bind picks a highlighted
 * or plain background and a folder or file icon. Image, video and audio files also start a
 * thumbnail load keyed by the Base64-encoded path. Clicks and long-clicks go to one optional
 * OnItemClickListener with the row's current position. The list is held by reference, so caller
 * changes need a matching notify call.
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
import com.ixvovik.model.picker.FileInfo;
import com.ixvovik.util.encrypt.Base64Utils;
import com.ixvovik.util.file.FileUtils;

import java.util.ArrayList;

public class FilePickerAdapter extends RecyclerView.Adapter<FilePickerAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<FileInfo> listData;
    /**
     * Icon side length in pixels, written into the icon view's width and height.
     */
    private final int iconSize;
    /**
     * Optional and set after construction; while null, clicks and long-clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public FilePickerAdapter(Activity activity, ArrayList<FileInfo> listData, int iconSize) {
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
        FileInfo fileInfo = listData.get(i);
        // Every bind sets one of the two backgrounds, so a recycled row never keeps an earlier
        // row's highlight.
        if (fileInfo.selected || fileInfo.highlight) {
            ThemeHelper.setBackgroundFill(activity, viewHolder.itemView);
        } else {
            ThemeHelper.setBackgroundClick(activity, viewHolder.itemView);
        }
        ThemeHelper.setTextViewBlack(activity, viewHolder.tvName);
        ThemeHelper.setTextViewSecondary(activity, viewHolder.tvInfo);

        String path = fileInfo.file.getPath();
        String mimeType = FileUtils.getFileMimeType(fileInfo.file);
        // The generic icon is set first so non-media files and directories never show a recycled
        // row's thumbnail.
        viewHolder.ivIcon.setImageResource(fileInfo.file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
        // The isFile checks keep directories out of thumbnail loading. getFileMimeType must return
        // non-null here, since startsWith is called on it directly.
        if (fileInfo.file.isFile() && mimeType.startsWith("image")) {
            ThumbnailHelper.loadThumbnailPhoto(activity, iconSize, Base64Utils.encode(path), path, viewHolder.ivIcon);
        } else if (fileInfo.file.isFile() && mimeType.startsWith("video")) {
            ThumbnailHelper.loadThumbnailVideo(activity, iconSize, Base64Utils.encode(path), path, viewHolder.ivIcon);
        } else if (fileInfo.file.isFile() && mimeType.startsWith("audio")) {
            ThumbnailHelper.loadThumbnailAudio(activity, iconSize, Base64Utils.encode(path), path, viewHolder.ivIcon);
        }
        viewHolder.tvName.setText(fileInfo.fileName);
        // A null fileTime shows fileInfo alone. Otherwise both are joined, e.g. "12 KB" and
        // "09:15" give "12 KB . 09:15".
        viewHolder.tvInfo.setText(fileInfo.fileTime == null ? fileInfo.fileInfo : fileInfo.fileInfo + " . " + fileInfo.fileTime);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivIcon;
        private final TextView tvName;
        private final TextView tvInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is read at click time, so one set after the holders exist still
            // applies. getBindingAdapterPosition can be NO_POSITION (-1) for a row being removed,
            // and is passed on unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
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
                    // Returning true consumes the long press so it is not also delivered as a
                    // click.
                    return true;
                }
            });

            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            // The icon is sized once per holder because iconSize is fixed for the adapter's
            // lifetime.
            ivIcon.getLayoutParams().width = iconSize;
            ivIcon.getLayoutParams().height = iconSize;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
