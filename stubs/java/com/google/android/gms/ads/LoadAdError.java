/*
 * Stand-in for the Google Mobile Ads SDK 19.x's LoadAdError (com.google.android.gms.ads): ads are
 * not rebuilt here. Only the type the app's callbacks name; the stand-in never fails to load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
