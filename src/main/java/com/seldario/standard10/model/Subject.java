/*
 * Groups the chapter lists for four subjects as Gson decodes them from the keys maths, science,
 * english and social science, and sends them between Android components as a Parcelable.
 * writeToParcel writes the four lists in a fixed order. The Parcel constructor rebuilds each one
 * with Chapter's CREATOR in that same order.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Subject implements Parcelable {

    /**
     * None of the lists has an initializer, so each is null when its key is missing.
     * writeTypedList then writes a -1 marker, and the rebuilt Subject holds null again.
     */
    @SerializedName("maths")
    private ArrayList<Chapter> maths;
    @SerializedName("science")
    private ArrayList<Chapter> science;
    @SerializedName("english")
    private ArrayList<Chapter> english;
    /**
     * The JSON key contains a space, which SerializedName allows even though a Java field name
     * cannot.
     */
    @SerializedName("social science")
    private ArrayList<Chapter> social;


    public ArrayList<Chapter> getMaths() {
        return maths;
    }

    public void setMaths(ArrayList<Chapter> maths) {
        this.maths = maths;
    }

    public ArrayList<Chapter> getScience() {
        return science;
    }

    public void setScience(ArrayList<Chapter> science) {
        this.science = science;
    }

    public ArrayList<Chapter> getEnglish() {
        return english;
    }

    public void setEnglish(ArrayList<Chapter> english) {
        this.english = english;
    }

    public ArrayList<Chapter> getSocial() {
        return social;
    }

    public void setSocial(ArrayList<Chapter> social) {
        this.social = social;
    }


    public Subject() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.maths);
        dest.writeTypedList(this.science);
        dest.writeTypedList(this.english);
        dest.writeTypedList(this.social);
    }

    /**
     * The order must match writeToParcel: maths, science, english, social. All four are Chapter
     * lists, so a swap reads without error but puts chapters under the wrong subject.
     */
    protected Subject(Parcel in) {
        this.maths = in.createTypedArrayList(Chapter.CREATOR);
        this.science = in.createTypedArrayList(Chapter.CREATOR);
        this.english = in.createTypedArrayList(Chapter.CREATOR);
        this.social = in.createTypedArrayList(Chapter.CREATOR);
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
