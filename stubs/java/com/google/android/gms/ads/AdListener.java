/*
 * Stand-in for the Google Mobile Ads SDK 19.x's AdListener (com.google.android.gms.ads): ads are
 * not rebuilt here. The InterstitialAd events the app overrides, each a no-op by default.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
