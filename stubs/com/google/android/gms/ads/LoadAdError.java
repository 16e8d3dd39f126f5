// Stand-in for the Google Mobile Ads SDK: no network, no ads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
