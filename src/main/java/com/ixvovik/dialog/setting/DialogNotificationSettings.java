/*
 * Shows a settings dialog with three notification switches: sound, vibrate and light.
 * onCreateDialog builds and shows the dialog, then loads a native ad into layout_ad. initUI wires
 * the header's back arrow to dismiss, initTheme sets the background, and initData fills the list
 * from stored DataController values and attaches the adapter. Each tap on a row arrives in
 * onItemClick. It flips the matching stored key and the row's model, then redraws that row. Long
 * presses change nothing.
 */
package com.ixvovik.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.DataController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.util.view.DialogUtils;

import java.util.ArrayList;

public class DialogNotificationSettings extends DialogFragment implements OnItemClickListener {

    private Activity activity;
    private Dialog dialog;

    private RecyclerView rv;

    /**
     * Rows in display order. The index must match the switch in onItemClick: 0 is sound, 1 is
     * vibrate, 2 is light.
     */
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private MenuAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity  = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_notification_settings);
        dialog.show();

        AdmobAd.loadAdmobNative(activity, (FrameLayout) dialog.findViewById(R.id.layout_ad),
                getString(R.string.ad_id_native), false, 
                getResources().getDimensionPixelSize(R.dimen.spacing_normal));

        // initUI has to run before initData because initData calls rv.setLayoutManager, and rv is
        // only assigned in initUI. Swapping the two calls would throw a NullPointerException.
        initUI();
        initTheme();
        initData();

        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);

        // header
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        // The back arrow starts the click animation and then closes the dialog.
                        dismiss();
                    }
                }, getString(R.string.notification));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
    }

    private void initData() {
        listData.add(new MenuInfo(0, getString(R.string.sound), "", false,
                false, true, DataController.getData(activity, "NOTIFICATION_SOUND", true)));
        listData.add(new MenuInfo(0, getString(R.string.vibrate), "", false,
                false, true, DataController.getData(activity, "NOTIFICATION_VIBRATE", true)));
        listData.add(new MenuInfo(0, getString(R.string.notification_light), "", false,
                false, true, DataController.getData(activity, "NOTIFICATION_LIGHT", true)));

        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                // This line and the next both negate the same stored value, so the row and the
                // store end up agreeing. For example, stored true makes the row unchecked, and
                // false is then written.
                listData.get(position).isChecked(!DataController.getData(activity, "NOTIFICATION_SOUND", true));
                DataController.setData(activity, "NOTIFICATION_SOUND",
                        !DataController.getData(activity, "NOTIFICATION_SOUND", true));
                // Only the tapped row is rebound, so its switch shows the flag set above.
                adapter.notifyItemChanged(position);
                break;

            case 1:
                listData.get(position).isChecked(!DataController.getData(activity, "NOTIFICATION_VIBRATE", true));
                DataController.setData(activity, "NOTIFICATION_VIBRATE",
                        !DataController.getData(activity, "NOTIFICATION_VIBRATE", true));
                adapter.notifyItemChanged(position);
                break;

            case 2:
                listData.get(position).isChecked(!DataController.getData(activity, "NOTIFICATION_LIGHT", true));
                DataController.setData(activity, "NOTIFICATION_LIGHT",
                        !DataController.getData(activity, "NOTIFICATION_LIGHT", true));
                adapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Long presses reach this listener but have no effect.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

}
