/*
 * Shows menu entries (icon, title, optional description) in a RecyclerView, inflating one row
 * layout per holder and restyling it through ThemeHelper on each bind. Row clicks and long clicks
 * go to one optional listener along with the row's current adapter position. Holders read the
 * listener field at click time, so it may be set before or after rows exist.
 */
package com.valdelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.model.SimpleMenuInfo;
import com.valdelix.util.StringUtils;

import java.util.ArrayList;

public class SimpleMenuAdapter extends RecyclerView.Adapter<SimpleMenuAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * The caller's list object itself is held, so the caller's later changes show only after the
     * adapter is notified.
     */
    private final ArrayList<SimpleMenuInfo> listData;
    private OnItemClickListener onItemClickListener;

    public SimpleMenuAdapter(Activity activity, ArrayList<SimpleMenuInfo> listData) {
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
        View view = inflater.inflate(R.layout.item_menu_simple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every row except the last gets padding_normal as bottom padding, giving gaps between
        // rows but none after the final one; with 3 items, positions 0 and 1 are padded and 2 is
        // not.
        holder.layoutParent.setPadding(0, 0, 0, position < listData.size() - 1 ? activity.getResources().getDimensionPixelSize(R.dimen.padding_normal) : 0);
        // Styling is reapplied on each bind, not once per holder, because a recycled holder may
        // arrive from another row.
        ThemeHelper.setBackgroundFill((Context) activity, holder.layoutChild, (float) activity.getResources().getDimensionPixelSize(R.dimen.radius_large));
        ThemeHelper.setImageViewColor(activity, holder.ivIcon);
        ThemeHelper.setTextViewBlack(activity, holder.tvTitle);
        ThemeHelper.setTextViewGray(activity, holder.tvDescription);
        SimpleMenuInfo info = listData.get(position);
        holder.ivIcon.setImageResource(info.icon());
        holder.tvTitle.setText(info.title());
        holder.tvDescription.setText(info.description());
        // Visibility is set in both directions because a recycled holder may still have the other
        // state from its previous row.
        holder.tvDescription.setVisibility(StringUtils.isStringNull(info.description()) ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View layoutParent;
        private final View layoutChild;
        private final TextView tvTitle;
        private final TextView tvDescription;
        private final ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // The position is looked up when the click happens, so it follows moved rows; it is
            // passed on unchecked and may be RecyclerView.NO_POSITION while an update is pending.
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
                    // Returning true consumes the long press even with no listener set, so the
                    // same press never also fires the click handler.
                    return true;
                }
            });
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutChild = itemView.findViewById(R.id.layout_child);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

    }
}
