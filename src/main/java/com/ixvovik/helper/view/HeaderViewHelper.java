/*
 * Fills in a screen header found inside views. It themes the background, icons and title through
 * ThemeHelper, then sets the icon images, click listeners and title text. Two layouts are handled:
 * home headers with iv_header_1 and iv_header_2, and regular headers with iv_left and iv_right;
 * both share tv_title. The title defaults to the app name from AppUtils unless a name is passed.
 * The update methods re-theme an existing header, or swap one of its icons, without touching
 * listeners.
 */
package com.ixvovik.helper.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.util.app.AppUtils;

public class HeaderViewHelper {

    /**
     * Home header with two icons: res and onClick go to iv_header_1, res2 and onClick2 to
     * iv_header_2.
     */
    public static void setupHome(Activity activity, View views, int res, View.OnClickListener onClick, int res2, View.OnClickListener onClick2) {
        TextView txv_title = views.findViewById(R.id.tv_title);
        ImageView iv_header_1 = views.findViewById(R.id.iv_header_1);
        ImageView iv_header_2 = views.findViewById(R.id.iv_header_2);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_header_1);
        ThemeHelper.setImageViewColor(activity, iv_header_2);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        iv_header_1.setImageResource(res);
        iv_header_1.setOnClickListener(onClick);
        iv_header_2.setImageResource(res2);
        iv_header_2.setOnClickListener(onClick2);

        txv_title.setText(AppUtils.getAppName(activity));
    }

    /**
     * Home header with one icon; iv_header_2 is neither looked up nor themed.
     */
    public static void setupHome(Activity activity, View views, int res, View.OnClickListener onClick) {
        TextView txv_title = views.findViewById(R.id.tv_title);
        ImageView iv_header_1 = views.findViewById(R.id.iv_header_1);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_header_1);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        iv_header_1.setImageResource(res);
        iv_header_1.setOnClickListener(onClick);

        txv_title.setText(AppUtils.getAppName(activity));
    }

    /**
     * Home header with no icons, only the themed background and the app name as title.
     */
    public static void setupHome(Activity activity, View views) {
        TextView txv_title = views.findViewById(R.id.tv_title);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        txv_title.setText(AppUtils.getAppName(activity));
    }

    /**
     * Swaps the first home icon's image only; its theme and listener stay as setupHome left them.
     */
    public static void updateHome(View views, int res) {
        ImageView iv_header_1 = views.findViewById(R.id.iv_header_1);

        iv_header_1.setImageResource(res);
    }

    /**
     * Only the left icon gets an image and a listener, but the right icon is themed too; its image
     * and listener stay as the layout has them.
     */
    public static void setup(Activity activity, View views, int res, View.OnClickListener onClick) {
        ImageView iv_left = views.findViewById(R.id.iv_left);
        ImageView iv_right = views.findViewById(R.id.iv_right);
        TextView txv_title = views.findViewById(R.id.tv_title);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_left);
        ThemeHelper.setImageViewColor(activity, iv_right);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        iv_left.setImageResource(res);
        iv_left.setOnClickListener(onClick);

        txv_title.setText(AppUtils.getAppName(activity));
    }

    /**
     * As the previous setup, but the title shows name instead of the app name.
     */
    public static void setup(Activity activity, View views, int res, View.OnClickListener onClick, String name) {
        ImageView iv_left = views.findViewById(R.id.iv_left);
        ImageView iv_right = views.findViewById(R.id.iv_right);
        TextView txv_title = views.findViewById(R.id.tv_title);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_left);
        ThemeHelper.setImageViewColor(activity, iv_right);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        iv_left.setImageResource(res);
        iv_left.setOnClickListener(onClick);

        txv_title.setText(name);
    }

    /**
     * Both icons are set: res and onClick on the left, res2 and onClick2 on the right; the title
     * is the app name.
     */
    public static void setup(Activity activity, View views, int res, View.OnClickListener onClick, int res2, View.OnClickListener onClick2) {
        ImageView iv_left = views.findViewById(R.id.iv_left);
        ImageView iv_right = views.findViewById(R.id.iv_right);
        TextView txv_title = views.findViewById(R.id.tv_title);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_left);
        ThemeHelper.setImageViewColor(activity, iv_right);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        iv_left.setImageResource(res);
        iv_left.setOnClickListener(onClick);
        iv_right.setImageResource(res2);
        iv_right.setOnClickListener(onClick2);

        txv_title.setText(AppUtils.getAppName(activity));
    }

    /**
     * Two-icon header with a caller-given title.
     */
    public static void setup(Activity activity, View views, int res, View.OnClickListener onClick, int res2, View.OnClickListener onClick2, String name) {
        ImageView iv_left = views.findViewById(R.id.iv_left);
        ImageView iv_right = views.findViewById(R.id.iv_right);
        TextView txv_title = views.findViewById(R.id.tv_title);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_left);
        ThemeHelper.setImageViewColor(activity, iv_right);
        ThemeHelper.setTextViewBlack(activity, txv_title);

        iv_left.setImageResource(res);
        iv_left.setOnClickListener(onClick);
        iv_right.setImageResource(res2);
        iv_right.setOnClickListener(onClick2);

        txv_title.setText(name);
    }

    /**
     * views may be null, in which case nothing happens. The background is recolored even if a
     * child is missing, but the icons and title are recolored only when all three are found, so a
     * header missing any of them gets only its background.
     */
    public static void updateTheme(Activity activity, View views) {
        if (views != null) {
            ThemeHelper.setBackgroundHeader(activity, views);

            ImageView iv_left = views.findViewById(R.id.iv_left);
            ImageView iv_right = views.findViewById(R.id.iv_right);
            TextView txv_title = views.findViewById(R.id.tv_title);

            if (iv_left != null && iv_right != null && txv_title != null) {
                ThemeHelper.setImageViewColor(activity, iv_left);
                ThemeHelper.setImageViewColor(activity, iv_right);
                ThemeHelper.setTextViewBlack(activity, txv_title);
            }
        }
    }

    /**
     * Home counterpart of updateTheme, without its null checks: views must be non-null, and all
     * three children are passed to ThemeHelper whether or not they were found.
     */
    public static void updateThemeHome(Activity activity, View views) {
        TextView txv_title = views.findViewById(R.id.tv_title);
        ImageView iv_header_1 = views.findViewById(R.id.iv_header_1);
        ImageView iv_header_2 = views.findViewById(R.id.iv_header_2);

        ThemeHelper.setBackgroundHeader(activity, views);
        ThemeHelper.setImageViewColor(activity, iv_header_1);
        ThemeHelper.setImageViewColor(activity, iv_header_2);
        ThemeHelper.setTextViewBlack(activity, txv_title);
    }
}
