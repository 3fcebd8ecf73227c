/*
 * Concrete BaseScrollTextView whose makeTextView supplies a MarqueeTextView built on this view's
 * own context.
 */
package com.drasazo.textonvideo.view.scrolltext;

import android.content.Context;
import android.util.AttributeSet;

public class AutoScrollTextView extends BaseScrollTextView {

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MarqueeTextView makeTextView() {
        return new MarqueeTextView(getContext());
    }
}
