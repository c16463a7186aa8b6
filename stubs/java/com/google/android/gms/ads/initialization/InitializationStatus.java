/*
 * Stand-in for the Google Mobile Ads SDK 19.x's InitializationStatus
 * (com.google.android.gms.ads.initialization): ads are not rebuilt here. Only the type; the app
 * reads nothing from it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
