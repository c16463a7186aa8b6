/*
 * Stand-in for the Google Mobile Ads SDK 19.x's RewardItem (com.google.android.gms.ads.rewarded):
 * ads are not rebuilt here. The reward RewardedAd grants; the app only receives it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
