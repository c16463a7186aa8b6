/*
 * Describes one file entry read by Gson and carries it between components as a Parcelable. The
 * entry holds a name, a date, download and thumbnail URLs, and two int flags. writeToParcel and
 * the Parcel constructor use the same order of six values: string, string, int, int, string,
 * string. These must stay in step, or values are read into the wrong fields.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ELibraryList implements Parcelable {

    @SerializedName("file_name")
    private String file_name = "";
    @SerializedName("date")
    private String date = "";
    /**
     * These flags are kept as plain ints, just as Gson reads them. This class never interprets
     * them and leaves that to callers.
     */
    @SerializedName("is_date_display")
    private int is_date_display = 0;
    @SerializedName("is_encrypted")
    private int is_encrypted = 0;
    @SerializedName("download_url")
    private String download_url = "";
    @SerializedName("thumb_image")
    private String thumb_image = "";

    /**
     * This is the only constructor, and it takes a Parcel, so Gson has no no-arg constructor to
     * call. Gson then allocates instances without running field initialisers. As a result, the
     * empty-string defaults above do not apply to keys missing from the JSON; those fields stay
     * null or 0.
     */
    protected ELibraryList(Parcel in) {
        file_name = in.readString();
        date = in.readString();
        is_date_display = in.readInt();
        is_encrypted = in.readInt();
        download_url = in.readString();
        thumb_image = in.readString();
    }

    public static final Creator<ELibraryList> CREATOR = new Creator<ELibraryList>() {
        @Override
        public ELibraryList createFromParcel(Parcel in) {
            return new ELibraryList(in);
        }

        @Override
        public ELibraryList[] newArray(int size) {
            return new ELibraryList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry a null string through unchanged, so a null field stays
        // null after a round trip.
        dest.writeString(file_name);
        dest.writeString(date);
        dest.writeInt(is_date_display);
        dest.writeInt(is_encrypted);
        dest.writeString(download_url);
        dest.writeString(thumb_image);
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIs_date_display() {
        return is_date_display;
    }

    public void setIs_date_display(int is_date_display) {
        this.is_date_display = is_date_display;
    }

    public int getIs_encrypted() {
        return is_encrypted;
    }

    public void setIs_encrypted(int is_encrypted) {
        this.is_encrypted = is_encrypted;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }
}
