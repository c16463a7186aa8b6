/*
 * Gson target for a reply that carries OtherApps entries under the data key; with no initializer,
 * the list is null when the key is absent.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OtherAppsResponse {

    @SerializedName("data")
    private ArrayList<OtherApps> otherAppsArrayList;

    public ArrayList<OtherApps> getOtherAppsArrayList() {
        return otherAppsArrayList;
    }

    public void setOtherAppsArrayList(ArrayList<OtherApps> otherAppsArrayList) {
        this.otherAppsArrayList = otherAppsArrayList;
    }
}
