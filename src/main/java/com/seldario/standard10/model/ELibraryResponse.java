/*
 * Wraps the ELibraries list that Gson reads from the JSON "data" key. It has no default, so the
 * list is null when the key is missing.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ELibraryResponse {

    @SerializedName("data")
    private ArrayList<ELibraries> eLibrariesArrayList;

    public ArrayList<ELibraries> geteLibrariesArrayList() {
        return eLibrariesArrayList;
    }

    public void seteLibrariesArrayList(ArrayList<ELibraries> eLibrariesArrayList) {
        this.eLibrariesArrayList = eLibrariesArrayList;
    }
}
