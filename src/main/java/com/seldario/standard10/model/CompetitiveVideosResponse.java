/*
 * Wraps the CompetitiveVideos list that Gson reads from the JSON "data" key. The field has no
 * default, so it is null when the key is absent.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CompetitiveVideosResponse {

    @SerializedName("data")
    private ArrayList<CompetitiveVideos> competitiveVideosArrayList;

    public ArrayList<CompetitiveVideos> getCompetitiveVideosArrayList() {
        return competitiveVideosArrayList;
    }

    public void setCompetitiveVideosArrayList(ArrayList<CompetitiveVideos> competitiveVideosArrayList) {
        this.competitiveVideosArrayList = competitiveVideosArrayList;
    }
}
