/*
 * Stand-in for the Google Mobile Ads SDK 19.x's AdRequest (com.google.android.gms.ads): ads are
 * not rebuilt here. An empty request, made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
