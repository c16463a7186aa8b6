package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One group of competitive-exam videos from competitivevideo.json, with its name, colour and
 * videos. The keys are snake_case as they appear in the JSON.
 */
public class CompetitiveVideos {

    @SerializedName("name")
    private String name = "";
    @SerializedName("color")
    private String color = "";
    @SerializedName("video_list")
    private ArrayList<CompetitiveVideoList> competitiveVideoLists = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public ArrayList<CompetitiveVideoList> getCompetitiveVideoLists() {
        return competitiveVideoLists;
    }
}
