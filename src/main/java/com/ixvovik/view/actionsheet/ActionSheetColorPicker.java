/*
 * Shows a colour picker in the same bottom-sheet dialog layout and reports the outcome through
 * OnColorPickedListener. The setters only record options; apart from the title, nothing is built
 * until show. show adds the picker, then the OK row, then the Cancel row, and then opens the
 * dialog. OK reports the picker's current colour through onPickSuccess. Cancel, an outside tap and
 * a dialog cancel each report defaultColor through onPickCancel. Live changes go straight to the
 * OnColorChangedListener handed to the picker, and every dismissal reaches the screen-action
 * listener.
 */
package com.ixvovik.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.colorpicker.ColorPicker;
import com.ixvovik.view.colorpicker.OpacityBar;
import com.ixvovik.view.colorpicker.SVBar;
import com.ixvovik.view.colorpicker.ValueBar;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;

public class ActionSheetColorPicker {

	private final Activity activity;
	private final Dialog dialog;

	private View layoutParent;
	private ScrollView scrollView;
	private LinearLayout layoutContent;

	/**
	 * When set, addColorPicker shows only the value bar and replaces defaultColor with the app's
	 * main colour.
	 */
	private boolean isPickAppColor = false;
	/**
	 * Seeds both centre colours of the picker and is the value every cancel path reports.
	 */
	private int defaultColor = Color.BLACK; // màu gốc
	/**
	 * Swaps the saturation/value bar for the plain value bar; ignored in app-colour mode.
	 */
	private boolean disableWhiteColor = false;
	/**
	 * Matters only on the saturation/value bar path, the only one that can show the opacity bar.
	 */
	private boolean disableOpacity = false;
	/**
	 * Zero or below leaves the opacity bar at its own starting value.
	 */
	private int opacity = 0;
	private boolean isTransparent = false;

	private boolean showRecommendColor = false;

	/**
	 * Stays null until show builds the picker; the OK click reads the chosen colour from it.
	 */
	private ColorPicker colorPicker;
	private OnColorChangedListener onColorChangedListener;
	private OnColorPickedListener onColorPickedListener;
	private OnAnyScreenActionListener onAnyScreenActionListener;

	public ActionSheetColorPicker(Activity activity) {
		this.activity = activity;

		// khởi tạo dialog
		dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
		dialog.setContentView(R.layout.action_sheet_parent_bottom);

		// The window can be null, so its background is set only when one exists.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onAnyScreenActionListener != null) {
					onAnyScreenActionListener.onDismiss();
				}
			}
		});
		// the back key cancels the pick, as the Cancel button does
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Reports the same defaultColor as the Cancel button and the outside tap.
				if (onColorPickedListener != null) {
					onColorPickedListener.onPickCancel(defaultColor);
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

	private void initUI() {
		layoutParent = dialog.findViewById(R.id.layout_parent);
		scrollView = ((ScrollView) dialog.findViewById(R.id.scroll_view));
		layoutContent = ((LinearLayout) dialog.findViewById(R.id.layout_content));
	}

	private void initTheme() {
		ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
	}

	private void initListener() {
		// nhấn ra ngoài -> thoát
		layoutParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No cancelable flag guards this, unlike ActionSheet, and the tap does not go
				// through the dialog's cancel, so it reports onPickCancel itself.
				dialog.dismiss();
				if (onColorPickedListener != null) {
					onColorPickedListener.onPickCancel(defaultColor);
				}
			}
		});
	}

	public void setTitle(String title) {
		// Added right away, so the title sits above the picker and buttons that show appends
		// later.
		if (!StringUtils.isStringNull(title)) {
			TextView tvTitle = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
			ThemeHelper.setBackgroundListItemNoClick(activity, tvTitle);
			ThemeHelper.setTextViewBlack(activity, tvTitle);
			tvTitle.setText(title);
			layoutContent.addView(tvTitle);
		}
	}

	public void setTitleChooseColor() {
		setTitle(activity.getString(R.string.select_color));
	}

	/**
	 * Chọn màu app
	 */
	public void setPickAppColor() {
		this.isPickAppColor = true;
	}

	/**
	 * Đặt màu gốc của đề màu
	 */
	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	/**
	 * Bỏ màu trắng
	 */
	public void disableWhiteColor() {
		this.disableWhiteColor = true;
	}

	/**
	 * Bỏ chỉnh độ mờ
	 */
	public void disableOpacity() {
		this.disableOpacity = true;
	}

	/**
	 * Độ mờ mặc định, chỉ áp dụng khi lớn hơn 0
	 */
	public void setOpacity(int opacity) {
		// Applied only if it is positive and the opacity bar is actually shown.
		this.opacity = opacity;
	}

	public void setTransparent() {
		this.isTransparent = true;
	}

	/**
	 * Có hiện màu gợi ý
	 */
	public void showRecommendColor() {
		this.showRecommendColor = true;
	}

	/**
	 * Sự kiện được kích hoạt khi màu thay đổi được chọn
	 */
	public void setOnColorChangeListener(OnColorChangedListener onColorChangedListener) {
		this.onColorChangedListener = onColorChangedListener;
	}

	/**
	 * Sự kiện được kích hoạt khi màu được chọn
	 */
	public void setOnColorPickedListener(OnColorPickedListener onColorPickedListener) {
		this.onColorPickedListener = onColorPickedListener;
	}

	/**
	 * Sự kiện này được gọi khi: khi dialog tắt
	 */
	public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
		this.onAnyScreenActionListener = onAnyScreenActionListener;
	}

	/**
	 * Thêm view chọn màu
	 */
	private void addColorPicker() {
		// Runs once from show and builds the whole picker row from the flags current at that
		// moment.
		ViewGroup layoutColorPicker = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_color_picker, null);
		colorPicker = (ColorPicker) layoutColorPicker.findViewById(R.id.color_picker);

		View layoutBar = layoutColorPicker.findViewById(R.id.layout_bar);
		ValueBar vbMain = (ValueBar) layoutColorPicker.findViewById(R.id.value_bar);
		SVBar svBar = (SVBar) layoutColorPicker.findViewById(R.id.SV_bar);
		OpacityBar opacityBar = (OpacityBar) layoutColorPicker.findViewById(R.id.opacity_bar);

		ThemeHelper.setBackgroundListItemNoClick(activity, layoutColorPicker);
		ThemeHelper.setTextViewBlack(activity, (TextView) layoutColorPicker.findViewById(R.id.tv_value_bar_light));
		ThemeHelper.setTextViewBlack(activity, (TextView) layoutColorPicker.findViewById(R.id.tv_value_bar_black));
		ThemeHelper.setTextViewBlack(activity, (TextView) layoutColorPicker.findViewById(R.id.tv_SV_bar_white));
		ThemeHelper.setTextViewBlack(activity, (TextView) layoutColorPicker.findViewById(R.id.tv_SV_bar_black));
		ThemeHelper.setTextViewBlack(activity, (TextView) layoutColorPicker.findViewById(R.id.tv_opacity_bar));

		// The bar area is half of the screen width minus two large spacings. For example, with a
		// width of 1080 px and spacing_large of 48 px, the height is (1080 - 96) / 2 = 492 px.
		layoutBar.getLayoutParams().height = (ScreenUtils.getScreenWidth(activity) - (activity.getResources().getDimensionPixelSize(R.dimen.spacing_large) * 2)) / 2;
		layoutBar.requestLayout();

		// Gán các thanh màu vào ColorPicker
		if (isPickAppColor) {
			// In app-colour mode only the value bar is linked and the SV section is hidden.
			// defaultColor is overwritten here, so later cancels report the app colour, not the
			// one from setDefaultColor.
			colorPicker.addValueBar(vbMain);
			layoutColorPicker.findViewById(R.id.layout_SV_bar).setVisibility(View.GONE);
			defaultColor = AppController.getAppMainColor(activity);
		} else {
			// Same single value bar as app-colour mode, but defaultColor is kept.
			if (disableWhiteColor) {
				colorPicker.addValueBar(vbMain);
				layoutColorPicker.findViewById(R.id.layout_SV_bar).setVisibility(View.GONE);
			} else {
				// Otherwise the value bar section is hidden and the saturation/value bar drives
				// the picker.
				layoutColorPicker.findViewById(R.id.layout_value_bar).setVisibility(View.GONE);
				colorPicker.addSVBar(svBar);

				if (!disableOpacity) {
					// The starting opacity is applied before the bar is linked to the picker.
					if (opacity > 0) {
						opacityBar.setOpacity(opacity);
					}
					colorPicker.addOpacityBar(opacityBar);
					layoutColorPicker.findViewById(R.id.layout_opacity_bar).setVisibility(View.VISIBLE);
				}
			}
		}

		// Set after any app-colour override, so both centres start at the colour that a cancel
		// will report.
		colorPicker.setOldCenterColor(defaultColor);
		colorPicker.setNewCenterColor(defaultColor);
		// Passes the listener held at show time; setting one after show has no effect on this
		// picker.
		colorPicker.setOnColorChangedListener(onColorChangedListener);

		// gợi ý màu
		if (showRecommendColor) {
			layoutColorPicker.findViewById(R.id.layout_recommend_color).setVisibility(View.VISIBLE);
			ThemeHelper.setBackgroundLine(activity, layoutColorPicker.findViewById(R.id.view_line));

			LinearLayout layoutRecommendColor1 = (LinearLayout) layoutColorPicker.findViewById(R.id.layout_recommend_color_inside);
			LinearLayout layoutRecommendColor2 = (LinearLayout) layoutColorPicker.findViewById(R.id.layout_recommend_color_inside_2);

			int spacing = activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
			// Fits eight swatches and nine gaps across the screen width. For example, with a width
			// of 1080 px and spacing of 24 px, each swatch is (1080 - 216) / 8 = 108 px.
			final int recommendSize = (ScreenUtils.getScreenWidth(activity) - (spacing * 9)) / 8;

			// Two rows of eight preset colours, one array per row container.
			final int[] listColors = new int[]{
					ColorUtils.getColor(activity, R.color.primary_1),
					ColorUtils.getColor(activity, R.color.primary_2),
					ColorUtils.getColor(activity, R.color.primary_3),
					ColorUtils.getColor(activity, R.color.primary_4),
					ColorUtils.getColor(activity, R.color.primary_5),
					ColorUtils.getColor(activity, R.color.primary_6),
					ColorUtils.getColor(activity, R.color.primary_7),
					ColorUtils.getColor(activity, R.color.primary_8)
			};

			final int[] listColors2 = new int[]{
					ColorUtils.getColor(activity, R.color.primary_9),
					ColorUtils.getColor(activity, R.color.primary_10),
					ColorUtils.getColor(activity, R.color.primary_11),
					ColorUtils.getColor(activity, R.color.primary_12),
					ColorUtils.getColor(activity, R.color.primary_13),
					ColorUtils.getColor(activity, R.color.primary_14),
					ColorUtils.getColor(activity, R.color.primary_15),
					ColorUtils.getColor(activity, R.color.primary_16)
			};

			// The loop runs by the container's child count but indexes an eight-element array, so
			// each row container must have at most eight children.
			for (int i = 0; i < layoutRecommendColor1.getChildCount(); i++) {
				final View view = layoutRecommendColor1.getChildAt(i);
				view.getLayoutParams().width = recommendSize;
				view.getLayoutParams().height = recommendSize;
				view.requestLayout();
				GradientDrawable dRecommend = new GradientDrawable();
				dRecommend.setShape(GradientDrawable.OVAL);
				dRecommend.setColor(listColors[i]);
				view.setBackground(dRecommend);

				// A final copy of the index for the anonymous listener, since the loop variable
				// keeps changing.
				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AnimationHelper.setAnimationClick(v);
						// Moves the picker to the preset colour; it is reported only if OK is
						// pressed later.
						colorPicker.setColor(listColors[position]);
					}
				});
			}

			for (int i = 0; i < layoutRecommendColor2.getChildCount(); i++) {
				final View view = layoutRecommendColor2.getChildAt(i);
				view.getLayoutParams().width = recommendSize;
				view.getLayoutParams().height = recommendSize;
				view.requestLayout();
				GradientDrawable dRecommend = new GradientDrawable();
				dRecommend.setShape(GradientDrawable.OVAL);
				dRecommend.setColor(listColors2[i]);
				view.setBackground(dRecommend);

				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AnimationHelper.setAnimationClick(v);
						colorPicker.setColor(listColors2[position]);
					}
				});
			}
		}

		// Appended after any title rows and before the OK and Cancel rows added in show.
		layoutContent.addView(layoutColorPicker);
	}

	private void addActionOK() {
		TextView tvButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvButton.setText(activity.getString(R.string.ok));
		tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, then the picker's current colour is read and
				// reported.
				dialog.dismiss();
				if (onColorPickedListener != null) {
					onColorPickedListener.onPickSuccess(colorPicker.getColor());
				}
			}
		});
		ThemeHelper.setTextActionSheet(activity, tvButton, true);
		layoutContent.addView(tvButton);
	}

	private void addActionCancel() {
		TextView tvButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);
		tvButton.setText(activity.getString(R.string.cancel));
		tvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onColorPickedListener != null) {
					// Reports defaultColor, which in app-colour mode is the app's main colour
					// rather than the set value.
					onColorPickedListener.onPickCancel(defaultColor);
				}
			}
		});
		ThemeHelper.setTextActionSheet(activity, tvButton, true);
		layoutContent.addView(tvButton);
	}

	public void show() {
		// The same backdrop handling as ActionSheet, resting on the same five-layer shadow
		// background.
		if (!isTransparent) {
			layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));
			LayerDrawable layerDrawable = (LayerDrawable) scrollView.getBackground();
			for (int i = 0; i < 5; i++) {
				layerDrawable.getDrawable(i).setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN));
			}
		}

		// The order fixes the layout: picker, then OK, then Cancel, all below any title.
		addColorPicker();
		addActionOK();
		addActionCancel();
		dialog.show();

		// Started after the dialog is shown so the scroll view is attached when it slides up.
		AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_up_in);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
