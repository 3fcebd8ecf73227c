/*
 * Shows a dialog listing fifteen app languages with flags. Tapping a row only marks it and redraws
 * the title in that language, using a Context built by LanguageHelper.updateResources; nothing is
 * saved yet. The header's done button commits the choice: it stores the id through AppController
 * and restarts the hosting activity by finishing it and starting its own intent. onCreateDialog
 * must run first, because it sets activity, dialog, selectedLanguageId and context, which every
 * click handler reads. On first launch the choice is committed without a confirmation popup.
 */
package com.ixvovik.dialog.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.LanguageAdapter;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.LanguageHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.LanguageInfo;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;

/**
 * Registers itself as the adapter's click listener, so row taps arrive in onItemClick with the
 * row's index in listData.
 */
public class DialogChangeLanguage extends DialogFragment implements OnItemClickListener {
    private Activity activity;
    /**
     * Resources localized to selectedLanguageId, so the title and the restart prompt appear in the
     * pending language rather than the one the app is running in.
     */
    private Context context;
    private Dialog dialog;
    private LanguageAdapter adapter;
    /**
     * At most one entry is flagged selected: initData flags by equality with the stored id, and
     * onItemClick clears every flag before setting one.
     */
    private final ArrayList<LanguageInfo> listData = new ArrayList<>();
    private RecyclerView rv;
    /**
     * Picks the header layout and the back-key behaviour; onCreateDialog overwrites it from the
     * arguments.
     */
    private boolean fromFirstAppOpen;
    /**
     * The pending choice: it starts as the stored id and reaches AppController only when a done
     * button commits it.
     */
    private String selectedLanguageId;

    public DialogChangeLanguage() {
    }

    public DialogChangeLanguage(boolean fromFirstAppOpen) {
        this.fromFirstAppOpen = fromFirstAppOpen;
        // in the arguments too: the system re-creates the dialog with the constructor above after a rotation
        Bundle arguments = new Bundle();
        arguments.putBoolean("fromFirstAppOpen", fromFirstAppOpen);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must be built with the boolean constructor, or restored with its saved
        // arguments; a fresh instance from the no-argument constructor has no arguments, and
        // requireArguments throws IllegalStateException.
        fromFirstAppOpen = requireArguments().getBoolean("fromFirstAppOpen");
        activity = requireActivity();

        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_change_language);
        dialog.show();

        selectedLanguageId = AppController.getAppLanguageId(activity);

        // Localized to the stored language at first, so the restart prompt reads correctly even if
        // no row is tapped before done.
        context = LanguageHelper.updateResources(activity, selectedLanguageId);

        // On first launch the back key closes the activity
        if (fromFirstAppOpen) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        activity.finish();
                        return true;
                    }
                    return false;
                }
            });
        }

        AdmobAd.loadAdmobNative(activity, dialog.findViewById(R.id.layout_ad), getString(R.string.ad_id_native), true, false, getResources().getDimensionPixelSize(R.dimen.spacing_normal), null);

        // initUI must come before initData, which uses the rv it assigns.
        initUI();
        initTheme();
        initData();

        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);

        if (fromFirstAppOpen) {
            // The left icon is transparent and its handler does nothing, so on first launch the
            // header offers no way back, only the done button.
            HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_transparent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);
                    AppController.setSetAppLanguage(activity);
                    AppController.setAppLanguageId(activity, selectedLanguageId);
                    activity.finish();
                    // The extra goes on the intent after finish but before startActivity, so the
                    // relaunched instance receives false under SHOW_APP_OPEN_AD.
                    activity.getIntent().putExtra("SHOW_APP_OPEN_AD", false);
                    startActivity(activity.getIntent());
                }
            }, getString(R.string.language));
        } else {
            HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);
                    dismiss();
                }
            }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);
                    // Unlike the first-launch path, this path may ask for confirmation before
                    // saving.
                    changeLanguage();
                }
            }, getString(R.string.language));
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
    }

    /**
     * Row order fixes the index that onItemClick receives. Each row is flagged by equality with
     * the stored id; for a stored "fr", only index 3 is true, and the loop below scrolls to
     * position 3.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        // English
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_united_kingdom, "en", AppController.getAppLanguageId(activity).equals("en")));
        // German
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_germany, "de", AppController.getAppLanguageId(activity).equals("de")));
        // Spanish
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_spain, "es", AppController.getAppLanguageId(activity).equals("es")));
        // French
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_france, "fr", AppController.getAppLanguageId(activity).equals("fr")));
        // Indonesian
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_indonesia, "in", AppController.getAppLanguageId(activity).equals("in")));
        // Polish
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_poland, "pl", AppController.getAppLanguageId(activity).equals("pl")));
        // Portuguese
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_portugal, "pt", AppController.getAppLanguageId(activity).equals("pt")));
        // Vietnamese
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_vietnam, "vi", AppController.getAppLanguageId(activity).equals("vi")));
        // Turkish
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_turkey, "tr", AppController.getAppLanguageId(activity).equals("tr")));
        // Russian
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_russia, "ru", AppController.getAppLanguageId(activity).equals("ru")));
        // Thai
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_thailand, "th", AppController.getAppLanguageId(activity).equals("th")));
        // Hindi
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_india, "hi", AppController.getAppLanguageId(activity).equals("hi")));
        // Chinese
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_china, "zh", AppController.getAppLanguageId(activity).equals("zh")));
        // Japanese
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_japan, "ja", AppController.getAppLanguageId(activity).equals("ja")));
        // Korean
        listData.add(new LanguageInfo(R.drawable.ic_30_flag_south_korea, "ko", AppController.getAppLanguageId(activity).equals("ko")));

        adapter = new LanguageAdapter(activity, listData);
        adapter.setOnItemClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        // Scrolls so the current language is visible; if the stored id matches no row, the list
        // stays at the top.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).languageId.equals(AppController.getAppLanguageId(activity))) {
                rv.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * If the selection equals the stored id, the dialog just closes. Otherwise a popup asks to
     * restart, with its text from the localized context. For example, with "en" stored and "de"
     * tapped, the prompt shows in German, and OK stores "de" and relaunches the activity.
     */
    private void changeLanguage() {
        if (AppController.getAppLanguageId(activity).equals(selectedLanguageId)) {
            dismiss();
        } else {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(context.getString(R.string.confirm_restart_app), context.getString(R.string.cancel), context.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.setSetAppLanguage(activity);
                    AppController.setAppLanguageId(activity, selectedLanguageId);
                    activity.finish();
                    startActivity(activity.getIntent());
                }
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(View v, int position) {
        // The selection is exclusive: every flag is cleared before the tapped row is set, and the
        // whole list is then redrawn.
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).selected(false);
        }
        listData.get(position).selected(true);
        adapter.notifyDataSetChanged();
        selectedLanguageId = listData.get(position).languageId;
        // Tapping the row that is already selected still rebuilds the context and resets the
        // title, which leaves them the same.
        context = LanguageHelper.updateResources(activity, selectedLanguageId);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(context.getString(R.string.language));
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }
}
