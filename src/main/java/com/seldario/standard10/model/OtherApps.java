package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of otherapps.json. The keys are snake_case as they appear in the JSON.
 */
public class OtherApps {

    @SerializedName("name")
    private String name = "";
    /**
     * "#RRGGBB" or "#AARRGGBB", parsed with Color.parseColor.
     */
    @SerializedName("color")
    private String color = "";
    /**
     * The app's package name, not a URL: the store link is built from it.
     */
    @SerializedName("link")
    private String link = "";

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getLink() {
        return link;
    }
}
