/*
 * Holds one chapter record as Gson fills it from JSON, with its list of Topic entries and its list
 * of PDFFile entries, and passes it between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: two ints, two strings,
 * then the Topic list and the PDFFile list. Any added field must go into both methods at the same
 * position.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Chapter implements Parcelable {

    @SerializedName("id")
    private int id = 0;
    @SerializedName("isdemo")
    private int isdemo = 0;
    @SerializedName("chapter")
    private String chapter = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("files")
    private ArrayList<Topic> exerciseList = new ArrayList<>();
    @SerializedName("pdffiles")
    private ArrayList<PDFFile> pdfList = new ArrayList<>();

    /**
     * Gson builds instances through this constructor, so the field defaults above apply to keys
     * missing from the JSON.
     */
    public Chapter() {

    }

    protected Chapter(Parcel in) {
        id = in.readInt();
        isdemo = in.readInt();
        chapter = in.readString();
        name = in.readString();
        // Each Topic is rebuilt by Topic.CREATOR, which must read in the order Topic writes its
        // own fields.
        exerciseList = in.createTypedArrayList(Topic.CREATOR);
        pdfList = in.createTypedArrayList(PDFFile.CREATOR);
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<PDFFile> getPdfList() {
        return pdfList;
    }

    public void setPdfList(ArrayList<PDFFile> pdfList) {
        this.pdfList = pdfList;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Topic> getExerciseList() {
        return exerciseList;
    }

    public void setExerciseList(ArrayList<Topic> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public int getIsdemo() {
        return isdemo;
    }

    public void setIsdemo(int isdemo) {
        this.isdemo = isdemo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(isdemo);
        dest.writeString(chapter);
        dest.writeString(name);
        // writeTypedList writes the size and then each element's own writeToParcel output. A null
        // list is written as a marker and comes back as null from createTypedArrayList, not as an
        // empty list.
        dest.writeTypedList(exerciseList);
        dest.writeTypedList(pdfList);
    }
}
