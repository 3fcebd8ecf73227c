/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here: only the
 * members this app calls. There is never an ad to show: every load answers through its failure callback. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
    }
}
