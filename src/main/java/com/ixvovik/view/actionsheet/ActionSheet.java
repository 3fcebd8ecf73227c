/*
 * Builds a bottom action sheet inside a dialog. The constructor inflates the parent layout, finds
 * the scroll view and content column, applies the shadow background and wires outside-tap
 * dismissal. Callers then append title, message and action rows in the order they should appear
 * and set the cancelable, hidden-cancel or transparent flags. Finally they call show, which reads
 * those flags, appends the Cancel row unless it is hidden, and plays the slide-up animation. Each
 * action row runs the caller's listener and then dismisses if asked, and every dismissal is
 * reported to the optional screen-action listener.
 */
package com.ixvovik.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.view.DialogUtils;

public class ActionSheet {

	private final Activity activity;
	private final Dialog dialog;

	private View layoutParent;
	private ScrollView scrollView;
	private LinearLayout layoutContent;

	/**
	 * Holds the row from the latest setMessage call so updateMessage can change its text; it stays
	 * null while no message row exists.
	 */
	private TextView tvMessage;

	/**
	 * Read at tap time by the outside-tap listener, and applied to the dialog itself (back key)
	 * only when show runs.
	 */
	private boolean isCancelable = true;
	private boolean hideActionCancel = false;
	/**
	 * When false, show gives the backdrop the crystal colour and clears the first five shadow
	 * layers; when true, both keep what initTheme set up.
	 */
	private boolean isTransparent = false;
	private OnAnyScreenActionListener onAnyScreenActionListener;

	public ActionSheet(Activity activity) {
		this.activity = activity;

		// khởi tạo dialog
		dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
		dialog.setContentView(R.layout.action_sheet_parent_bottom);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The listener field is looked up when the dismissal happens, so a listener set after
		// construction is still called, whichever way the dialog closed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onAnyScreenActionListener != null) {
					onAnyScreenActionListener.onDismiss();
				}
			}
		});

		// khởi tạo giao diện
		initUI();

		// khởi tạo theme
		initTheme();

		// khởi tạo sự kiện
		initListener();
	}

	/**
	 * Must run before initTheme and initListener, which dereference scrollView and layoutParent.
	 */
	private void initUI() {
		layoutParent = dialog.findViewById(R.id.layout_parent);
		scrollView = ((ScrollView) dialog.findViewById(R.id.scroll_view));
		layoutContent = ((LinearLayout) dialog.findViewById(R.id.layout_content));
	}

	private void initTheme() {
		// The scroll view background must be a LayerDrawable; show later also needs it to hold at
		// least five layers.
		ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
	}

	private void initListener() {
		// nhấn ra ngoài -> thoát
		layoutParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because the flag is read here per tap, setCancelable still changes outside-tap
				// behaviour after show, while the back key keeps the value applied in show.
				if (isCancelable) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Appends at the current end of the content column, so the title sits above the actions only
	 * if it is called before them; text that StringUtils.isStringNull rejects adds nothing.
	 */
	public void setTitle(String title) {
		if (!StringUtils.isStringNull(title)) {
			TextView tvTitle = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
			ThemeHelper.setBackgroundListItemNoClick(activity, tvTitle);
			ThemeHelper.setTextViewBlack(activity, tvTitle);
			tvTitle.setText(title);
			layoutContent.addView(tvTitle);
		}
	}

	public void setMessage(String message) {
		if (!StringUtils.isStringNull(message)) {
			// Reuses the title layout; a second call adds another row, and tvMessage then points
			// only to the newest one.
			tvMessage = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
			ThemeHelper.setBackgroundListItemNoClick(activity, tvMessage);
			ThemeHelper.setTextViewBlack(activity, tvMessage);
			tvMessage.setText(message);
			layoutContent.addView(tvMessage);
		}
	}

	public void updateMessage(String message) {
		// Does nothing unless setMessage has added a row.
		if (tvMessage != null) {
			tvMessage.setText(message);
		}
	}

	/**
	 * Bỏ chọn thì không đóng dialog
	 */
	public void setCancelable(boolean cancelable) {
		this.isCancelable = cancelable;
	}

	/**
	 * Ẩn nút cancel
	 */
	public void hideActionCancel() {
		this.hideActionCancel = true;
	}

	public void setTransparent() {
		this.isTransparent = true;
	}

	/**
	 * Sự kiện này được gọi khi: khi dialog tắt
	 */
	public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
		this.onAnyScreenActionListener = onAnyScreenActionListener;
	}

	/**
	 * Enable or disable item tại index
	 */
	public void setEnableAtIndex(Context context, int index, boolean isEnable) {
		// The index counts every child in insertion order, title and message rows included, and
		// the child must be a TextView. For example, after setTitle("T") and two addAction calls,
		// index 1 is the first action. The Cancel row only exists after show.
		TextView tv = (TextView) layoutContent.getChildAt(index);
		tv.setEnabled(isEnable);
		// The context argument is used only for styling; the row itself was inflated from the
		// activity.
		ThemeHelper.setTextActionSheet(context, tv, isEnable);
	}

	/**
	 * @param isDismiss       : button có tự đóng dialog hay không
	 * @param onClickReadyAdd : sự kiện click
	 */
	public void addAction(String buttonName, boolean isDismiss, final View.OnClickListener onClickReadyAdd) {
		// Each overload appends one button row where the column currently ends.
		TextView tvButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvButton.setText(buttonName);
		tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener is invoked without a null check and before the optional
				// dismiss, which in turn fires the dismiss listener.
				onClickReadyAdd.onClick(v);
				if (isDismiss) {
					dialog.dismiss();
				}
			}
		});
		ThemeHelper.setTextActionSheet(activity, tvButton, true);
		layoutContent.addView(tvButton);
	}

	/**
	 * @param isDismiss       : button có tự đóng dialog hay không
	 * @param isEnable        : enabled
	 * @param onClickReadyAdd : sự kiện click
	 */
	public void addAction(String buttonName, boolean isDismiss, boolean isEnable, final View.OnClickListener onClickReadyAdd) {
		TextView tvButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvButton.setText(buttonName);
		tvButton.setEnabled(isEnable);
		tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickReadyAdd.onClick(v);
				if (isDismiss) {
					dialog.dismiss();
				}
			}
		});
		// The same enabled flag drives the styling, so a disabled row also looks disabled.
		ThemeHelper.setTextActionSheet(activity, tvButton, isEnable);
		layoutContent.addView(tvButton);
	}

	/**
	 * @param context         : có thể khác activity
	 * @param fontPath        : font của text button
	 * @param isDismiss       : button có tự đóng dialog hay không
	 * @param onClickReadyAdd : sự kiện click
	 */
	public void addAction(Context context, String buttonName, String fontPath, boolean isDismiss, final View.OnClickListener onClickReadyAdd) {
		// The row is inflated from the activity, while the font asset is read through the given
		// context.
		TextView tvButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvButton.setText(buttonName);
		tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickReadyAdd.onClick(v);
				if (isDismiss) {
					dialog.dismiss();
				}
			}
		});
		// The typeface is replaced only when a font path passes the StringUtils check; otherwise
		// the layout's font stays.
		if (!StringUtils.isStringNull(fontPath)) {
			tvButton.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
		}
		ThemeHelper.setTextActionSheet(activity, tvButton, true);
		layoutContent.addView(tvButton);
	}

	/**
	 * @param context         : có thể khác activity
	 * @param fontPath        : font của text button
	 * @param isDismiss       : button có tự đóng dialog hay không
	 * @param isEnable        : enabled
	 * @param onClickReadyAdd : sự kiện click
	 */
	public void addAction(Context context, String buttonName, String fontPath, boolean isDismiss, boolean isEnable, final View.OnClickListener onClickReadyAdd) {
		TextView tvButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvButton.setText(buttonName);
		tvButton.setEnabled(isEnable);
		tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickReadyAdd.onClick(v);
				if (isDismiss) {
					dialog.dismiss();
				}
			}
		});
		if (!StringUtils.isStringNull(fontPath)) {
			tvButton.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
		}
		ThemeHelper.setTextActionSheet(activity, tvButton, isEnable);
		layoutContent.addView(tvButton);
	}


	/**
	 * Shorthand that always dismisses after the click.
	 */
	public void addAction(String buttonName, final View.OnClickListener onClickReadyAdd) {
		addAction(buttonName, true, onClickReadyAdd);
	}

	/**
	 * Note the argument order: the listener comes before isEnable here, unlike the overload it
	 * calls.
	 */
	public void addAction(String buttonName, final View.OnClickListener onClickReadyAdd, boolean isEnable) {
		addAction(buttonName, true, isEnable, onClickReadyAdd);
	}

	public void addActionOk(final View.OnClickListener onClickReadyAdd) {
		addAction(activity.getString(R.string.ok), true, onClickReadyAdd);
	}

	/**
	 * Called only from show, so Cancel lands after every row added before show.
	 */
	private void addActionCancel() {
		if (!hideActionCancel) {
			// The empty listener makes the row a pure dismiss button.
			addAction(activity.getString(R.string.cancel), true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Unlike Cancel, the Close row is appended immediately at the current position.
	 */
	public void addActionClose() {
		addAction(activity.getString(R.string.close), true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	public void show() {
		if (!isTransparent) {
			layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
			LayerDrawable layerDrawable = (LayerDrawable) scrollView.getBackground();
			// Tints exactly five layers transparent, so getDrawable needs at least that many
			// layers.
			for (int i = 0; i < 5; i++) {
				layerDrawable.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
			}
		}

		addActionCancel();

		dialog.setCancelable(isCancelable);
		dialog.show();

		// Starts after dialog.show so the scroll view is attached when it slides in.
		AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_up_in);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
