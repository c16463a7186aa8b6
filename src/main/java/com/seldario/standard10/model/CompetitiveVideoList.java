package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One competitive-exam video, from JSON, also Parcelable. video_link is a YouTube video code or
 * link. The keys are snake_case as they appear in the JSON.
 */
public class CompetitiveVideoList implements Parcelable {

    @SerializedName("name")
    private String name = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("thumb_image")
    private String thumb_image = "";
    @SerializedName("video_link")
    private String video_link = "";

    public CompetitiveVideoList() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected CompetitiveVideoList(Parcel in) {
        name = in.readString();
        date = in.readString();
        thumb_image = in.readString();
        video_link = in.readString();
    }

    public static final Creator<CompetitiveVideoList> CREATOR = new Creator<CompetitiveVideoList>() {
        @Override
        public CompetitiveVideoList createFromParcel(Parcel in) {
            return new CompetitiveVideoList(in);
        }

        @Override
        public CompetitiveVideoList[] newArray(int size) {
            return new CompetitiveVideoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(thumb_image);
        dest.writeString(video_link);
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getVideo_link() {
        return video_link;
    }
}
