/*
 * Draws a short word under an ImageView's icon, chosen by looking up the icon's drawable id in a
 * fixed table of icon and string pairs. The word is picked once from the src attribute in XML and
 * again on each setImageResource call; a drawable set any other way keeps the old word. onDraw
 * draws the icon first, then the word twice at the same spot: a white stroke, with the text colour
 * on top.
 */
package com.ixvovik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixvovik.R;

/**
 * An image button that shows, under its icon, the word of what the icon does (the icons are plain shapes)
 */
public class LabeledImageView extends ImageView {
    /**
     * Each row is {drawable id, string id}, and two icons can share a word, as both play icons and
     * both pause icons do.
     */
    private static final int[][] WORDS = {
            {R.drawable.ic_arrow_left, R.string.close}, {R.drawable.ic_circle_done_fill, R.string.ok},
            {R.drawable.ic_more, R.string.more}, {R.drawable.ic_sort_longer, R.string.sort},
            {R.drawable.ic_trash, R.string.delete}, {R.drawable.ic_share, R.string.share},
            {R.drawable.ic_play, R.string.play}, {R.drawable.ic_pause, R.string.pause},
            {R.drawable.ic_30_play, R.string.play}, {R.drawable.ic_30_pause, R.string.pause}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // a white outline keeps the word readable over a picture or a dark background
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word;

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.text));
        paint.setTextAlign(Paint.Align.CENTER);
        // 10 sp here and a 3 dp stroke below, both turned into pixels with the screen's densities.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        // The outline copies size, alignment and antialiasing from the text paint before getting
        // its own colour and stroke style.
        outline.set(paint);
        outline.setColor(Color.WHITE);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Reads the resource id of the src attribute in the Android namespace; the value is 0 when
        // the attribute is absent, which matches no row and leaves no word.
        setWord(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setWord(resId);
    }

    private void setWord(int icon) {
        word = null;
        for (int[] pair : WORDS) {
            // There is no break, so if an icon appeared in several rows the last one would win; an
            // icon found in no row leaves the word null.
            if (pair[0] == icon) word = getResources().getString(pair[1]);
        }
        // Redraws so a changed word shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word == null) return;
        // in the bottom padding, narrowed to the view's width when the word is longer
        paint.setTextScaleX(1f);
        // A word measuring 80 px in a 60 px-wide view is drawn at scale 0.75; a word that fits
        // keeps scale 1.
        paint.setTextScaleX(Math.min(1f, getWidth() / paint.measureText(word)));
        outline.setTextScaleX(paint.getTextScaleX());
        // The baseline sits just above the bottom padding line: with height 120, bottom padding 36
        // and descent 3, y = 120 − 3 − 6 = 111.
        float y = getHeight() - paint.descent() - getPaddingBottom() / 6f;
        // The stroke is drawn first so the solid text covers its inner half, leaving a white
        // border around the letters.
        canvas.drawText(word, getWidth() / 2f, y, outline);
        canvas.drawText(word, getWidth() / 2f, y, paint);
    }
}
