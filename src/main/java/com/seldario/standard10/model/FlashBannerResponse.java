/*
 * Wraps the banner array of a JSON reply so Gson can decode it into a FlashBanner list; the list
 * is null until it is set or decoded.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlashBannerResponse {

    @SerializedName("banner")
    private ArrayList<FlashBanner> flashBanner;

    public ArrayList<FlashBanner> getFlashBanner() {
        return flashBanner;
    }

    public void setFlashBanner(ArrayList<FlashBanner> flashBanner) {
        this.flashBanner = flashBanner;
    }
}
