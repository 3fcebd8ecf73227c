/*
 * Shows a language picker dialog with twelve flagged languages, remembers the tapped one in
 * selectedLanguageId, and previews the title in that language through a Context whose resources
 * are set to it. Confirming stores the id with AppController and relaunches the activity by
 * finishing it and starting its own intent again, so the whole screen reloads in the new language.
 * In first-open mode the back key closes the activity and the done button saves at once. Otherwise
 * a back arrow dismisses the dialog, and done asks for confirmation only when the choice differs
 * from the stored one. onCreateDialog must run initUI before initData, because initData fills the
 * RecyclerView that initUI looks up.
 */
package com.valdelix.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.LanguageAdapter;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.LanguageHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.LanguageInfo;
import com.valdelix.util.DialogUtils;
import com.valdelix.view.popup.PopupView;

import java.util.ArrayList;

public class DialogChangeLanguage extends DialogFragment implements OnItemClickListener {

    /**
     * Set by the constructor, but re-read from the arguments in onCreateDialog, because the no-arg
     * constructor leaves it false.
     */
    private boolean fromFirstAppOpen;

    public DialogChangeLanguage() {
    }

    public DialogChangeLanguage(boolean fromFirstAppOpen) {
        this.fromFirstAppOpen = fromFirstAppOpen;
        // in the arguments too: the system re-creates the dialog with the constructor above after a rotation
        Bundle arguments = new Bundle();
        arguments.putBoolean("fromFirstAppOpen", fromFirstAppOpen);
        setArguments(arguments);
    }

    private Dialog dialog;
    private Activity activity;
    /**
     * Resources switched to selectedLanguageId, so strings drawn from it appear in the picked
     * language before any restart.
     */
    private Context context;
    private RecyclerView rv;
    /**
     * Starts as the stored language id and changes on every row tap; it is only persisted when the
     * user confirms.
     */
    private String selectedLanguageId;

    private final ArrayList<LanguageInfo> listData = new ArrayList<>();
    private LanguageAdapter adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires that arguments were set, as the boolean constructor does; requireArguments
        // throws IllegalStateException when there are none.
        fromFirstAppOpen = requireArguments().getBoolean("fromFirstAppOpen");
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_change_language);
        dialog.show();

        selectedLanguageId = AppController.getAppLanguageId(activity);
        // The preview context begins in the current language, so the confirm popup reads correctly
        // even if no row is tapped.
        context = LanguageHelper.updateResources(activity, selectedLanguageId);

        if (fromFirstAppOpen) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP handles each press once. Returning true consumes
                    // the key, so the dialog is not simply dismissed, and the activity closes
                    // instead.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        activity.finish();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        String nativeAdId = getString(R.string.ads_id_native);
        int padding = (int) getResources().getDimensionPixelSize(R.dimen.padding_normal);

        initUI();
        initTheme();
        initData();
        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);

        if (fromFirstAppOpen) {
            // The left slot gets ic_null and an empty listener, so on first open the header offers
            // no way back, only done.
            HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                    R.drawable.ic_null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationHelper.setAnimationClick(v);
                            // Saves the choice without a confirmation popup. The relaunched intent
                            // carries SHOW_APP_OPEN_AD set to false.
                            AppController.setSetAppLanguage(activity);
                            AppController.setAppLanguageId(activity, selectedLanguageId);
                            activity.finish();
                            activity.getIntent().putExtra("SHOW_APP_OPEN_AD", false);
                            startActivity(activity.getIntent());
                        }
                    }, getString(R.string.language));
        } else {
            HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                    R.drawable.ic_arrow_left, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationHelper.setAnimationClick(v);
                            dismiss();
                        }
                    }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationHelper.setAnimationClick(v);
                            changeLanguage();
                        }
                    }, getString(R.string.language));
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
    }

    private void initData() {
        // Each entry is marked selected only when its id equals the stored one. The order here
        // fixes the positions that onItemClick and the scroll loop use.
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_united_kingdom, "en",
                AppController.getAppLanguageId(activity).equals("en")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_spain, "es",
                AppController.getAppLanguageId(activity).equals("es")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_germany, "de",
                AppController.getAppLanguageId(activity).equals("de")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_france, "fr",
                AppController.getAppLanguageId(activity).equals("fr")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_indonesia, "in",
                AppController.getAppLanguageId(activity).equals("in")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_portugal, "pt",
                AppController.getAppLanguageId(activity).equals("pt")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_vietnam, "vi",
                AppController.getAppLanguageId(activity).equals("vi")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_thailand, "th",
                AppController.getAppLanguageId(activity).equals("th")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_india, "hi",
                AppController.getAppLanguageId(activity).equals("hi")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_china, "zh",
                AppController.getAppLanguageId(activity).equals("zh")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_japan, "ja",
                AppController.getAppLanguageId(activity).equals("ja")));
        listData.add(new LanguageInfo(R.drawable.ic_l_flag_south_korea, "ko",
                AppController.getAppLanguageId(activity).equals("ko")));

        adapter = new LanguageAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        // Scrolls to the stored language. For example, a stored "ja" matches index 10, so the list
        // opens with that row in view.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).languageId().equals(AppController.getAppLanguageId(activity))) {
                rv.scrollToPosition(i);
                break;
            }
        }
    }

    private void changeLanguage() {
        // An unchanged choice just closes the dialog, with no popup and no restart.
        if (AppController.getAppLanguageId(activity).equals(selectedLanguageId)) {
            dismiss();
        } else {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            // The popup texts come from the preview context, so the restart question appears in
            // the newly picked language.
            popupView.setDone(context.getString(R.string.confirm_restart_app), context.getString(
                    R.string.cancel), context.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the flag and the id first, then finishes the activity and starts its
                    // intent again, so the new language takes effect.
                    AppController.setSetAppLanguage(activity);
                    AppController.setAppLanguageId(activity, selectedLanguageId);
                    activity.finish();
                    startActivity(activity.getIntent());
                }
            });
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // Clears every row and then marks the tapped one, keeping a single selection;
        // notifyDataSetChanged redraws all rows.
        for (int i = 0; i < listData.size(); i++) listData.get(i).selected(false);
        listData.get(position).selected(true);
        adapter.notifyDataSetChanged();

        selectedLanguageId = listData.get(position).languageId();
        // Rebuilds the preview context for the tapped language and reapplies the title with it,
        // giving an immediate preview.
        context = LanguageHelper.updateResources(activity, selectedLanguageId);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(context.getString(R.string.language));
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }

}
