/*
 * Turns the display width into density-independent pixels and asks the ads library for the
 * anchored adaptive banner size that fits that width in the current orientation.
 */
package com.Lantavel.portuguesevoicekeyboard.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

/**
 * Gives the full-width adaptive banner size for the current display.
 */
public class AdaptiveAds {
    private final Context context;

    public AdaptiveAds(Context context) {
        this.context = context;
    }

    public AdSize getAdSize() {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp, truncated by the cast: 1080 px at density 2.75 gives
        // 392 dp.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
