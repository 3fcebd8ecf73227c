/*
 * Binds a list of LanguageInfo entries into RecyclerView rows, each showing a language name, a
 * flag image and a dot or circle marker for the selected entry. The constructor keeps the caller's
 * list reference rather than a copy, so the caller's later changes are what the adapter reads on
 * its next bind. Clicks and long clicks on a row go to a single optional OnItemClickListener, and
 * the row position is looked up at the moment of the tap.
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
import com.ixvovik.model.LanguageInfo;
import com.ixvovik.util.app.LanguageUtils;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<LanguageInfo> listData;
    /**
     * Optional and null until setOnItemClickListener is called; both row listeners check for null
     * on each event, so taps before then do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public LanguageAdapter(Activity activity, ArrayList<LanguageInfo> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language, viewGroup, false);
        return new ViewHolder(viewItem);
    }

    /**
     * Every row gets normal top padding, and only the last index also gets bottom padding, so rows
     * are spaced by one padding and the list ends with the same gap; with 3 items only index 2
     * gets both.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Set padding
        viewHolder.layoutParent.setPadding(0,
                activity.getResources().getDimensionPixelSize(R.dimen.padding_normal), 0,
                i == listData.size() - 1 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal) : 0);

        // The background fill with large corner radius and the text color are applied on every
        // bind, not once in the ViewHolder constructor.
        ThemeHelper.setBackgroundFill(activity, viewHolder.layoutChild, (float) activity.getResources().getDimensionPixelSize(R.dimen.radius_large));
        ThemeHelper.setTextViewBlack(activity, viewHolder.tvLanguage);

        LanguageInfo languageInfo = listData.get(i);
        // The checkbox tint and the image loaded into it further down both follow the selected
        // flag, so a selected row gets the tinted dot and others the secondary-colored circle.
        if (languageInfo.selected) {
            ThemeHelper.setImageViewColor(activity, viewHolder.ivCheckbox);
        } else {
            ThemeHelper.setImageViewSecondary(activity, viewHolder.ivCheckbox);
        }

        // The shown name is derived from languageId through LanguageUtils, not stored on the item.
        viewHolder.tvLanguage.setText(LanguageUtils.getLanguageName(languageInfo.languageId));
        PhotoLoadHelper.loadPhoto(activity, languageInfo.flag, viewHolder.ivFlag, false);
        PhotoLoadHelper.loadPhoto(activity, languageInfo.selected ? R.drawable.ic_circle_dot : R.drawable.ic_circle, viewHolder.ivCheckbox, false);
    }

    /**
     * Declared as an inner class so its listeners read the adapter's current onItemClickListener
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View layoutParent;
        private final View layoutChild;
        private final TextView tvLanguage;
        private final ImageView ivFlag;
        private final ImageView ivCheckbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the tap happens, so it matches the row's
                        // current place; it can be RecyclerView.NO_POSITION if the row is no
                        // longer bound, and that value is passed on as is.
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
                    // Returning true consumes the long press even when no listener is set, so no
                    // click follows it.
                    return true;
                }
            });

            // Child views are looked up once here and kept in final fields for reuse on every
            // bind.
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            tvLanguage = itemView.findViewById(R.id.tv_language);
            ivFlag = itemView.findViewById(R.id.iv_flag);
            ivCheckbox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
