// Stand-in for the Google Mobile Ads SDK: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain, empty view where the banner would be. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Fetches nothing and never reports a result, unlike the SDK's view.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
