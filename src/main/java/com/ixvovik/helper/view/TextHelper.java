/*
 * Text-view helpers: an action sheet that sets horizontal alignment, and a highlighter that paints
 * every case-insensitive match of a keyword with an orange background.
 */
package com.ixvovik.helper.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.view.actionsheet.ActionSheet;

import java.util.Locale;

public class TextHelper {

    public static void setAlign(Activity activity, TextView view, OnAnyScreenActionListener listener) {
        ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(activity.getString(R.string.align));

        actionSheet.hideActionCancel();
        actionSheet.setTransparent();
        // Each action starts enabled only when it is not the current alignment; the mask keeps
        // just the horizontal bits, so START|TOP gives START and disables Left.
        actionSheet.addAction(activity.getString(R.string.left), false, (view.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != Gravity.START, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setGravity(Gravity.START);
                // Indices 1, 2 and 3 follow left, center and right; the chosen one is disabled and
                // the other two are re-enabled.
                actionSheet.setEnableAtIndex(activity, 1, false);
                actionSheet.setEnableAtIndex(activity, 2, true);
                actionSheet.setEnableAtIndex(activity, 3, true);
            }
        });
        actionSheet.addAction(activity.getString(R.string.center), false, (view.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.CENTER also centers vertically, while the enable check above compares
                // only the horizontal part against CENTER_HORIZONTAL.
                view.setGravity(Gravity.CENTER);
                actionSheet.setEnableAtIndex(activity, 1, true);
                actionSheet.setEnableAtIndex(activity, 2, false);
                actionSheet.setEnableAtIndex(activity, 3, true);
            }
        });
        actionSheet.addAction(activity.getString(R.string.right), false, (view.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setGravity(Gravity.END);
                actionSheet.setEnableAtIndex(activity, 1, true);
                actionSheet.setEnableAtIndex(activity, 2, true);
                actionSheet.setEnableAtIndex(activity, 3, false);
            }
        });

        actionSheet.setOnAnyScreenActionListener(listener);
        actionSheet.show();
    }

    public static void setHighLightedText(Context context, TextView view, String keyword) {
        // Both strings are lower-cased with Locale.ROOT for case-insensitive matching, while the
        // spans go on the original text, so its casing stays.
        String content = view.getText().toString().toLowerCase(Locale.ROOT);
        keyword = keyword.toLowerCase(Locale.ROOT);
        int indexKeyword = content.indexOf(keyword, 0);
        Spannable wordToSpan = new SpannableString(view.getText());

        for (int index = 0; index < content.length() && indexKeyword != -1; index++) {
            indexKeyword = content.indexOf(keyword, index);
            if (indexKeyword == -1) {
                break;
            } else {
                wordToSpan.setSpan(new BackgroundColorSpan(ColorUtils.getColor(context, R.color.orange)), indexKeyword, indexKeyword + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is set again after each span, so the view holds all spans when the loop
                // ends.
                view.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
            // index jumps to the match start and the loop's ++ resumes one past it, so overlapping
            // matches count: "aaa" with "aa" spans 0-2, then 1-3, then stops.
            index = indexKeyword;
        }
    }
}
