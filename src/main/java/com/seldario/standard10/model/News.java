package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

/**
 * One news or circular entry from news.json. The keys are snake_case as they appear in the JSON.
 */
public class News {

    @SerializedName("date")
    private String date = "";
    @SerializedName("thumb_image")
    private String thumb_image = "";
    /**
     * 1 opens download_url in the circular viewer; any other value opens it in the browser.
     */
    @SerializedName("is_pdf")
    private int is_pdf = 0;
    @SerializedName("download_url")
    private String download_url = "";

    public String getDate() {
        return date;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public int getIs_pdf() {
        return is_pdf;
    }

    public String getDownload_url() {
        return download_url;
    }
}
