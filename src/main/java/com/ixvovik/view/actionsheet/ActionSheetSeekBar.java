/*
 * Shows a seek bar picker in a dialog built on the action_sheet_parent_bottom layout, with an
 * optional title, a progress label in the form progress/max and OK and Cancel buttons. Callers set
 * the range, start value and listeners, then call show(), which builds the seek bar and buttons
 * from those values and slides the sheet up. Live changes and the end of each drag go to
 * OnSeekBarActionListener. OK reports the current progress through onPickSuccess, while Cancel or
 * a tap on the outer layout reports the starting value through onPickCancel. Each dismissal
 * reaches OnAnyScreenActionListener.onDismiss through the dialog's dismiss listener.
 */
package com.ixvovik.view.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;

public class ActionSheetSeekBar
{

    private Activity activity;
    private Dialog dialog;

    private View layoutParent;
    private LinearLayout layoutContent;
    private ScrollView scrollView;
    /**
     * Assigned by addSeekBar during show() and read when OK is clicked.
     */
    private SeekBar seekBar;

    /**
     * Applied to the seek bar itself only on API 26 and newer; on all versions the change listener
     * also keeps reported values at or above it.
     */
    private int minProgress = 0;
    private int maxProgress = 100;
    /**
     * Initial position of the bar, and the value reported on cancel whatever the user has dragged
     * to.
     */
    private int defaultProgress = 0;
    private boolean isTransparent = false;

    private OnSeekBarActionListener onSeekBarActionListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    @SuppressLint("InflateParams")
    public ActionSheetSeekBar(Activity activity)
    {
        this.activity = activity;

        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        dialog.setContentView(R.layout.action_sheet_parent_bottom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fires after any close path, including dismiss().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (onAnyScreenActionListener != null)
                    onAnyScreenActionListener.onDismiss();
            }

        });

        initUI();
        initTheme();
        initListener();
    }

    private void initUI()
    {
        layoutParent = dialog.findViewById(R.id.layout_parent);
        scrollView = dialog.findViewById(R.id.scroll_view);
        layoutContent = dialog.findViewById(R.id.layout_content);
    }

    private void initTheme()
    {
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
    }

    private void initListener()
    {
        // An outside tap cancels, reporting defaultProgress rather than the dragged value.
        layoutParent.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                if (onSeekBarActionListener != null)
                    onSeekBarActionListener.onPickCancel(defaultProgress);
            }

        });
    }

    /**
     * Adds the title at once, so calling it before show() places it above the seek bar.
     */
    public void setTitle(String title)
    {
        if (!StringUtils.isStringNull(title))
        {
            TextView tvTitle = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
            ThemeHelper.setBackgroundListItemNoClick(activity, tvTitle);
            ThemeHelper.setTextViewBlack(activity, tvTitle);

            tvTitle.setText(title);
            layoutContent.addView(tvTitle);
        }
    }

    public void setMinProgress(int minProgress)
    {
        this.minProgress = minProgress;
    }

    public void setMaxProgress(int maxProgress)
    {
        this.maxProgress = maxProgress;
    }

    public void setDefaultProgress(int defaultProgress)
    {
        this.defaultProgress = defaultProgress;
    }

    public void setTransparent()
    {
        isTransparent = true;
    }

    public void setOnSeekBarActionListener(OnSeekBarActionListener onSeekBarActionListener)
    {
        this.onSeekBarActionListener = onSeekBarActionListener;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener)
    {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void addSeekBar()
    {
        // Reads minProgress, maxProgress and defaultProgress at build time, so those setters take
        // effect only if called before show().
        ViewGroup layoutSeekBar = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_seekbar, null);
        seekBar = layoutSeekBar.findViewById(R.id.seek_bar);
        final TextView tvProgress = layoutSeekBar.findViewById(R.id.tv_progress);
        ThemeHelper.setBackgroundListItemNoClick(activity, layoutSeekBar);
        ThemeHelper.setSeekBar(activity, seekBar);
        ThemeHelper.setTextViewBlack(activity, tvProgress);

        // SeekBar.setMin exists only from API 26; below that the bar starts at 0, and the listener
        // below handles the minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            seekBar.setMin(minProgress);

        seekBar.setMax(maxProgress);
        seekBar.setProgress(defaultProgress);
        // For example, a default of 30 with a max of 100 shows 30/100.
        tvProgress.setText(defaultProgress + "/" + maxProgress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The label follows every position, including positions under the minimum that are
                // not reported.
                tvProgress.setText(progress + "/" + maxProgress);

                // Example with min 10 and max 100: dragging to 4 shows 4/100 but does not call
                // onProgressChanged.
                if (onSeekBarActionListener != null && progress >= minProgress)
                    onSeekBarActionListener.onProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // On release below the minimum the bar snaps back: with min 10 and a drag to 4,
                // the label becomes 10/100 and progress is set to 10, which itself fires
                // onProgressChanged(10) because setProgress notifies the listener of the change.
                if (seekBar.getProgress() < minProgress)
                {
                    tvProgress.setText(minProgress + "/" + maxProgress);
                    seekBar.setProgress(minProgress);
                }

                // After the snap-back the progress is at least the minimum, so in the example this
                // reports 10.
                if (onSeekBarActionListener != null && seekBar.getProgress() >= minProgress)
                    onSeekBarActionListener.onStopTrackingTouch(seekBar.getProgress());
            }

        });

        layoutContent.addView(layoutSeekBar);
    }

    @SuppressLint("InflateParams")
    private void addActionOK()
    {
        TextView tvAction = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvAction.setText(activity.getString(R.string.ok));
        tvAction.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The reported value is the bar's position at the moment of the click.
                dialog.dismiss();

                if (onSeekBarActionListener != null)
                    onSeekBarActionListener.onPickSuccess(seekBar.getProgress());
            }

        });

        ThemeHelper.setTextActionSheet(activity, tvAction, true);
        layoutContent.addView(tvAction);
    }

    @SuppressLint("InflateParams")
    private void addActionCancel()
    {
        TextView tvAction = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvAction.setText(activity.getString(R.string.cancel));
        tvAction.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Cancel reports defaultProgress, not the current position.
                dialog.dismiss();

                if (onSeekBarActionListener != null)
                    onSeekBarActionListener.onPickCancel(defaultProgress);
            }

        });

        ThemeHelper.setTextActionSheet(activity, tvAction, true);
        layoutContent.addView(tvAction);
    }

    public void show()
    {
        if (!isTransparent)
        {
            // Tints the outer layout and makes the first five layers of the scroll view background
            // draw fully transparent through an SRC_IN filter.
            layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
            LayerDrawable layerDrawable = (LayerDrawable) scrollView.getBackground();
            for (int i = 0; i < 5; i++)
                layerDrawable.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
        }

        addSeekBar();
        addActionOK();
        addActionCancel();
        dialog.show();

        // Slides in from the bottom to match the bottom layout; the input sheet uses slide_down_in
        // with its top layout instead.
        AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_up_in);
    }

    public void dismiss()
    {
        // Closes without calling onPickCancel; only the dismiss listener's onDismiss runs.
        if (dialog != null)
            dialog.dismiss();
    }

}
