/*
 * Stand-in for the Google Mobile Ads SDK 19.x's AdView (com.google.android.gms.ads): ads are not
 * rebuilt here. An empty FrameLayout usable from layouts (ads:adSize and ads:adUnitId are declared
 * in stubs/res/values/attrs.xml and not read); loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
