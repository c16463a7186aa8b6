/*
 * Stand-in for the Google Mobile Ads SDK 19.x's OnInitializationCompleteListener
 * (com.google.android.gms.ads.initialization): ads are not rebuilt here. Told by MobileAds.initialize.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
