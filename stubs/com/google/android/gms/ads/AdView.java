// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads), which is not served
// here. It is an empty view: loadAd shows no ad, and resume/pause/destroy do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never throws, unlike Google Mobile Ads, which throws IllegalStateException when the ad size
     * or ad unit id is unset.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
