/*
 * Holds one chapter video, filled by Gson from JSON and passed between screens as a Parcelable.
 * The Parcel constructor and writeToParcel must keep the same field order and types, or every
 * later field is read back shifted.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Video entry of a chapter's "files" list, from JSON, also Parcelable. The keys are snake_case as
 * they appear in the JSON, and they match the field names.
 */
public class Topic implements Parcelable {

    /**
     * Each field starts as "", so a key missing from the JSON leaves an empty string rather than
     * null.
     */
    @SerializedName("no")
    private String no = "";

    @SerializedName("name")
    private String name = "";

    /**
     * Written with writeInt between the string fields, so it must sit at the same position in both
     * Parcel methods.
     */
    @SerializedName("isfree")
    private int isfree = 0;

    @SerializedName("file_name")
    private String file_name = "";

    @SerializedName("download_url")
    private String download_url = "";

    @SerializedName("thumb_image")
    private String thumb_image = "";


    public String getThumb_image() {
        return thumb_image;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getName() {
        return name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public Topic() {
    }

    /**
     * Reads no, name, isfree, file_name, download_url and thumb_image, the exact order
     * writeToParcel writes them.
     */
    protected Topic(Parcel in) {
        this.no = in.readString();
        this.name = in.readString();
        this.isfree = in.readInt();
        this.file_name = in.readString();
        this.download_url = in.readString();
        this.thumb_image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.no);
        dest.writeString(this.name);
        dest.writeInt(this.isfree);
        dest.writeString(this.file_name);
        dest.writeString(this.download_url);
        dest.writeString(this.thumb_image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild a Topic from a Parcel.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
