package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One library of elibrary.json with its name, colour and PDF entries. The keys are snake_case as
 * they appear in the JSON.
 */
public class ELibraries {

    @SerializedName("name")
    private String name = "";
    @SerializedName("color")
    private String color = "";
    @SerializedName("elibrary_list")
    private ArrayList<ELibraryList> eLibraryLists = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public ArrayList<ELibraryList> geteLibraryLists() {
        return eLibraryLists;
    }
}
