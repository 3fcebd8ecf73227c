/*
 * Shows a dialog with three switch rows for notification sound, vibration and light, each backed
 * by a stored boolean that defaults to true. onCreateDialog builds the window and then fills the
 * list. A tap flips the stored value and the row's checked state together, and rows are identified
 * only by their position.
 */
package com.valdelix.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.controller.DataController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.util.DialogUtils;

import java.util.ArrayList;

public class DialogNotificationSettings extends DialogFragment implements OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private RecyclerView rv;
    private MenuAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // requireActivity throws if the fragment is not attached, instead of returning null.
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_recycler_view_margin_large);
        dialog.show();
        initUI();
        initTheme();
        initData();
        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss();
            }
        }, getString(R.string.notification));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
    }

    private void initData() {
        // The last argument is the row's checked state, read from its stored key with a default of
        // true. The rows are added in the order sound, vibrate, light, and onItemClick depends on
        // that order.
        listData.add(new MenuInfo(0, getString(R.string.sound), "", false, false, true, DataController.getData(activity, "NOTIFICATION_SOUND", true)));
        listData.add(new MenuInfo(0, getString(R.string.vibrate), "", false, false, true, DataController.getData(activity, "NOTIFICATION_VIBRATE", true)));
        listData.add(new MenuInfo(0, getString(R.string.notification_light), "", false, false, true, DataController.getData(activity, "NOTIFICATION_LIGHT", true)));
        //adapter
        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The positions match the order in initData, so reordering the rows means changing both
        // places. For example, if NOTIFICATION_SOUND is stored false, tapping row 0 checks the row
        // and stores true.
        if (position == 0) {
            // The row and the stored value are both set from the negation of the same stored read,
            // so they stay in agreement. The row is only redrawn afterward.
            listData.get(position).setIsChecked(!DataController.getData(activity, "NOTIFICATION_SOUND", true));
            DataController.setData(activity, "NOTIFICATION_SOUND", !DataController.getData(activity, "NOTIFICATION_SOUND", true));
            adapter.notifyItemChanged(position);
        } else if (position == 1) {
            listData.get(position).setIsChecked(!DataController.getData(activity, "NOTIFICATION_VIBRATE", true));
            DataController.setData(activity, "NOTIFICATION_VIBRATE", !DataController.getData(activity, "NOTIFICATION_VIBRATE", true));
            adapter.notifyItemChanged(position);
        } else if (position == 2) {
            listData.get(position).setIsChecked(!DataController.getData(activity, "NOTIFICATION_LIGHT", true));
            DataController.setData(activity, "NOTIFICATION_LIGHT", !DataController.getData(activity, "NOTIFICATION_LIGHT", true));
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
