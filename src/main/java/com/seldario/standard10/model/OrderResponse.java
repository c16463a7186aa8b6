/*
 * Gson target for a reply whose Values array holds Values records; the list stays null if that key
 * is absent.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderResponse {

    @SerializedName("Values")
    private ArrayList<Values> arrayList;

    public ArrayList<Values> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Values> arrayList) {
        this.arrayList = arrayList;
    }
}
