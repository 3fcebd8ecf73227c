/*
 * Renders a menu list where each MenuInfo becomes either a section title row or an item row. Both
 * halves live in one inflated layout, and the unused half is hidden. onBindViewHolder first picks
 * theme tints from the entry's flags. It then fills the title, description, left icon, and either
 * a checkbox circle or a right-hand arrow. Each visibility, text and image it touches is set on
 * both branches of its condition, so a recycled holder carries nothing over from an earlier entry.
 * Clicks and long presses go to the listener set through setOnItemClickListener, along with the
 * row's position.
 */
package com.ixvovik.adapter.menu;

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
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.util.StringUtils;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<MenuInfo> listData;
    /**
     * May stay null: holders then ignore taps but still consume long presses.
     */
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Activity activity, ArrayList<MenuInfo> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The enabled state below is set on layoutItem, while the click listeners are attached to
        // itemView.
        MenuInfo info = listData.get(position);
        // đã chọn thì ko click đc nữa
        holder.layoutItem.setEnabled(!info.isSelected);
        // set ui
        ThemeHelper.setBackgroundClick(activity, holder.layoutItem);
        ThemeHelper.setBackgroundListItemNoClick(activity, holder.layoutItemInside);
        ThemeHelper.setTextViewBlack(activity, holder.tvTitle);
        ThemeHelper.setTextViewSecondary(activity, holder.tvTitleDes);
        if (!info.iconBlack) {
            ThemeHelper.setImageViewColor(activity, holder.ivIcon);
        } else {
            ThemeHelper.setImageViewBlack(activity, holder.ivIcon);
        }
        ThemeHelper.setTextViewBlack(activity, holder.tvItem);
        ThemeHelper.setTextViewSecondary(activity, holder.tvItemDes);
        // The tint follows isChecked, matching the filled or empty circle drawable chosen from the
        // same flag further down.
        if (info.isChecked) {
            ThemeHelper.setImageViewColor(activity, holder.ivCheckbox);
        } else {
            ThemeHelper.setImageViewSecondary(activity, holder.ivCheckbox);
        }
        // An iconRight of 0 means the default arrow is shown, and that default gets the border
        // tint; a custom right icon gets the colour tint.
        if (info.iconRight == 0) {
            ThemeHelper.setImageViewBorder(activity, holder.ivRight);
        } else {
            ThemeHelper.setImageViewColor(activity, holder.ivRight);
        }
        // Exactly one half is visible, yet both are filled with data below, so flipping isTitle on
        // a recycled row needs no extra reset.
        holder.layoutTitle.setVisibility(info.isTitle ? View.VISIBLE : View.GONE);
        holder.layoutItem.setVisibility(info.isTitle ? View.GONE : View.VISIBLE);
        // set data
        holder.tvTitle.setText(info.title);
        // The title goes to both halves, whichever one is showing.
        holder.tvItem.setText(info.title);
        // When the description counts as empty, both description views are hidden; otherwise both
        // show the same text.
        if (StringUtils.isStringNull(info.description)) {
            holder.tvItemDes.setVisibility(View.GONE);
            holder.tvTitleDes.setVisibility(View.GONE);
        } else {
            holder.tvItemDes.setVisibility(View.VISIBLE);
            holder.tvItemDes.setText(info.description);
            holder.tvTitleDes.setVisibility(View.VISIBLE);
            holder.tvTitleDes.setText(info.description);
        }
        // An icon id of 0 means no icon: the view is hidden and its drawable cleared, so a
        // recycled row cannot keep the previous entry's icon.
        holder.ivIcon.setVisibility(info.icon == 0 ? View.GONE : View.VISIBLE);
        if (info.icon == 0) {
            holder.ivIcon.setImageDrawable(null);
        } else {
            holder.ivIcon.setImageResource(info.icon);
        }
        // isCheckbox decides the right-hand slot: checkbox rows hide the arrow and other rows hide
        // the checkbox, though both images are still assigned.
        holder.ivCheckbox.setVisibility(info.isCheckbox ? View.VISIBLE : View.GONE);
        holder.ivCheckbox.setImageResource(info.isChecked ? R.drawable.ic_circle_dot : R.drawable.ic_circle);
        holder.ivRight.setVisibility(info.isCheckbox ? View.GONE : View.VISIBLE);
        // Zero falls back to R.drawable.ic_arrow_right; any other value is used directly as a
        // drawable resource id.
        if (info.iconRight == 0) {
            holder.ivRight.setImageResource(R.drawable.ic_arrow_right);
        } else {
            holder.ivRight.setImageResource(info.iconRight);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Declared as an inner class so its listeners read the adapter's current onItemClickListener
     * when the event happens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout layoutTitle;
        private final RelativeLayout layoutItem;
        private final RelativeLayout layoutItemInside;
        private final TextView tvTitle;
        private final TextView tvTitleDes;
        private final TextView tvItem;
        private final TextView tvItemDes;
        private final ImageView ivIcon;
        private final ImageView ivRight;
        private final ImageView ivCheckbox;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time, and is RecyclerView.NO_POSITION if
                        // the row is no longer bound.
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
                    // Consuming the long press stops a normal click from firing after it, even
                    // when no listener is set.
                    return true;
                }
            });
            layoutTitle = itemView.findViewById(R.id.layout_title);
            layoutItem = itemView.findViewById(R.id.layout_item);
            layoutItemInside = itemView.findViewById(R.id.layout_item_inside);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitleDes = itemView.findViewById(R.id.tv_title_des);
            tvItem = itemView.findViewById(R.id.tv_item);
            tvItemDes = itemView.findViewById(R.id.tv_item_des);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivRight = itemView.findViewById(R.id.iv_right);
            ivCheckbox = itemView.findViewById(R.id.iv_checkbox);
        }

    }
}
