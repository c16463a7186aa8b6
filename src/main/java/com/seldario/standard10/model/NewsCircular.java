package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson root of news.json. The list has no initial value, so it stays null when "data" is absent.
 */
public class NewsCircular {

    @SerializedName("data")
    private ArrayList<News> newsList;

    public ArrayList<News> getNewsList() {
        return newsList;
    }
}
