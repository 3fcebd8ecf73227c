/*
 * Shows a text prompt in a dialog built on the action_sheet_parent_top layout, with an optional
 * title, an edit text and OK and Cancel buttons. Callers configure it through setters and then
 * call show(), which builds the edit text and buttons from the stored settings on the first
 * showing and reuses them afterwards. OK passes the current text to OnInputActionListener.onOk and
 * dismisses unless auto-dismiss is off. Cancel and taps on the outer layout hide the keyboard,
 * dismiss and call onCancel. With null checking on, a text watcher enables the OK button only
 * while StringUtils.isStringNull accepts the text.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.callback.OnInputActionListener;

public class ActionSheetInput
{

    private final Activity activity;

    /**
     * Built once in the constructor; every show and dismiss reuses this same dialog, so the views
     * added to it stay between showings.
     */
    private final Dialog dialog;
    private View layoutParent;
    private LinearLayout layoutContent;
    private ScrollView scrollView;
    /**
     * Assigned by addActionOK and read by the text watcher; the watcher is attached after the
     * initial setText, so it only fires once this field is set.
     */
    private TextView tvAction;
    /**
     * Inflated without a parent so it can be added to layoutContent later; once it has a parent,
     * show() treats the content as already built.
     */
    private EditText et;

    private String hint = "";
    private String defaultText = "";
    /**
     * Applied in addEditText; a value of 1 also switches the field to single-line mode.
     */
    private int maxLines = 5;
    /**
     * Number input wins over password input when both flags are set, because addEditText tests
     * this flag first.
     */
    private boolean isInputTypeNumber = false;
    private boolean isInputTypePassword = false;
    private InputFilter[] inputFilter = null;
    private boolean selectAllOnFocus = false;
    /**
     * When true, OK starts disabled if StringUtils.isStringNull rejects the default text, and the
     * watcher toggles it as the user edits.
     */
    private boolean enableCheckNull = true;
    /**
     * When false, OK only reports the text, and the caller must close the sheet with dismiss().
     */
    private boolean isAutoDismiss = true;
    private boolean isTransparent = false;

    private OnInputActionListener onInputActionListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;

    @SuppressLint("InflateParams")
    @SuppressWarnings("ConstantConditions")
    public ActionSheetInput(Activity activity)
    {
        this.activity = activity;

        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        dialog.setContentView(R.layout.action_sheet_parent_top);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Asks for the soft keyboard when the window gains focus, in addition to the
        // KeyboardHelper.show call in show().
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Runs on every close path (outer tap, OK with auto-dismiss, Cancel and dismiss()), so
        // onDismiss is the one callback common to all of them.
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

        et = (EditText) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_input, null);
    }

    private void initTheme()
    {
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
    }

    private void initListener()
    {
        // A tap on the area around the sheet counts as a cancel.
        layoutParent.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                KeyboardHelper.hide(activity, et);
                dialog.dismiss();

                if (onInputActionListener != null)
                    onInputActionListener.onCancel();
            }

        });
    }

    public EditText getEditText()
    {
        return et;
    }

    /**
     * Adds the title at once, so calling it before the first show() places it above the edit text;
     * each accepted call adds another title view.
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

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public void setDefaultText(String defaultText)
    {
        this.defaultText = defaultText;
    }

    public void setMaxLines(int maxLines)
    {
        this.maxLines = maxLines;
    }

    public void setInputTypeNumber()
    {
        isInputTypeNumber = true;
    }

    public void setInputTypePassword()
    {
        isInputTypePassword = true;
    }

    public void setInputFilter(InputFilter[] inputFilter)
    {
        this.inputFilter = inputFilter;
    }

    public void setSelectAllOnFocus()
    {
        selectAllOnFocus = true;
    }

    public void setCheckNull(boolean enableCheckNull)
    {
        this.enableCheckNull = enableCheckNull;
    }

    public void disableAutoDismiss()
    {
        isAutoDismiss = false;
    }

    public void setTransparent()
    {
        isTransparent = true;
    }

    public void setOnInputActionListener(OnInputActionListener onInputActionListener)
    {
        this.onInputActionListener = onInputActionListener;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener)
    {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * Copies the stored settings onto the edit text; show() calls it only on the first showing, so
     * setters called later do not reach the field.
     */
    private void addEditText()
    {
        et.setHint(hint);
        et.setText(defaultText);
        // Places the cursor after the default text; selectAll below replaces this when
        // selectAllOnFocus is set.
        et.setSelection(defaultText.length());
        et.setMaxLines(maxLines);
        if (maxLines == 1)
            et.setSingleLine();
        if (isInputTypeNumber)
            et.setInputType(InputType.TYPE_CLASS_PHONE);
        else if (isInputTypePassword)
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (inputFilter != null)
            et.setFilters(inputFilter);
        if (selectAllOnFocus)
            et.selectAll();

        if (enableCheckNull)
        {
            // Attached after setText, so the default text does not trigger it while tvAction is
            // still null.
            TextWatcher textWatcher = new TextWatcher()
            {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // For example, deleting the last character disables OK and typing one enables
                    // it again, with ThemeHelper restyling the button to match.
                    if (!StringUtils.isStringNull(et.getText().toString()))
                    {
                        tvAction.setEnabled(true);
                        ThemeHelper.setTextActionSheet(activity, tvAction, true);
                    }
                    else
                    {
                        tvAction.setEnabled(false);
                        ThemeHelper.setTextActionSheet(activity, tvAction, false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }

            };
            et.addTextChangedListener(textWatcher);
        }

        ThemeHelper.setEditText(activity, et);
        layoutContent.addView(et);
    }

    @SuppressLint("InflateParams")
    private void addActionOK()
    {
        boolean clickable = true;

        // Starting state for OK: disabled only when null checking is on and the default text is
        // rejected; the watcher takes over once the user types.
        if (enableCheckNull)
        {
            if (StringUtils.isStringNull(defaultText))
                clickable = false;
        }

        tvAction = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvAction.setText(activity.getString(R.string.ok));
        tvAction.setEnabled(clickable);
        tvAction.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The listener always receives the text, even when auto-dismiss is off and the
                // sheet stays open.
                if (onInputActionListener != null)
                    onInputActionListener.onOk(et.getText().toString());

                if (isAutoDismiss)
                {
                    KeyboardHelper.hide(activity, et);
                    dialog.dismiss();
                }
            }

        });

        ThemeHelper.setTextActionSheet(activity, tvAction, clickable);
        layoutContent.addView(tvAction);
    }

    @SuppressLint("InflateParams")
    private void addActionCancel()
    {
        // A local view, separate from the tvAction field, because the watcher only toggles the OK
        // button.
        TextView tvAction = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
        tvAction.setText(activity.getString(R.string.cancel));
        tvAction.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                KeyboardHelper.hide(activity, et);
                dialog.dismiss();

                if (onInputActionListener != null)
                    onInputActionListener.onCancel();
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

        // shown again: the edit text and its buttons are already there
        if (et.getParent() == null)
        {
            addEditText();
            addActionOK();
            addActionCancel();
        }
        // The keyboard is requested only after the dialog is showing, so the edit text belongs to
        // a visible window.
        dialog.show();

        AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_down_in);
        KeyboardHelper.show(activity, et);
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            // Hides the keyboard before closing; the dismiss listener then calls onDismiss, but
            // onCancel is not called on this path.
            KeyboardHelper.hide(activity, et);
            dialog.dismiss();
        }
    }

}
