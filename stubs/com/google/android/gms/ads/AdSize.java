// Stand-in for the Google Mobile Ads SDK: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner of the given width in dp, at the plain banner height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed here; the SDK derives this height from the screen.
        return new AdSize(width, 50);
    }
}
