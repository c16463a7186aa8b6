/*
 * Stand-in for the Google Mobile Ads SDK 19.x's RewardedAdLoadCallback
 * (com.google.android.gms.ads.rewarded): ads are not rebuilt here. Concrete no-op methods, since
 * the app's overrides call super.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError adError) {
    }
}
