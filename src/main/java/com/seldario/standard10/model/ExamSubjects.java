/*
 * Groups the chapters of one exam subject as read by Gson, with the subject's key and name, and
 * passes the group between components as a Parcelable. Writing and reading run in the order
 * subject key, subject name, then the typed chapter list. Each chapter inside that list is
 * parcelled by ExamSubjectChapters in its own order.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamSubjects implements Parcelable {

    @SerializedName("SubjectKey")
    private String SubjectKey = "";
    @SerializedName("SubjectName")
    private String SubjectName = "";
    @SerializedName("Chapters")
    private ArrayList<ExamSubjectChapters> examSubjectChaptersArrayList;

    /**
     * Gson uses this no-arg constructor, so a missing "Chapters" key leaves an empty list instead
     * of null.
     */
    public ExamSubjects() {
        examSubjectChaptersArrayList = new ArrayList<>();
    }

    protected ExamSubjects(Parcel in) {
        SubjectKey = in.readString();
        SubjectName = in.readString();
        // Each chapter is rebuilt through ExamSubjectChapters.CREATOR, which includes its
        // selection flag, so selections set before parcelling are kept.
        examSubjectChaptersArrayList = in.createTypedArrayList(ExamSubjectChapters.CREATOR);
    }

    public static final Creator<ExamSubjects> CREATOR = new Creator<ExamSubjects>() {
        @Override
        public ExamSubjects createFromParcel(Parcel in) {
            return new ExamSubjects(in);
        }

        @Override
        public ExamSubjects[] newArray(int size) {
            return new ExamSubjects[size];
        }
    };

    public String getSubjectKey() {
        return SubjectKey;
    }

    public void setSubjectKey(String subjectKey) {
        SubjectKey = subjectKey;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public ArrayList<ExamSubjectChapters> getExamSubjectChaptersArrayList() {
        return examSubjectChaptersArrayList;
    }

    public void setExamSubjectChaptersArrayList(ArrayList<ExamSubjectChapters> examSubjectChaptersArrayList) {
        this.examSubjectChaptersArrayList = examSubjectChaptersArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SubjectKey);
        dest.writeString(SubjectName);
        // A null chapter list is written as a marker. The Parcel constructor's
        // createTypedArrayList then returns null, not an empty list.
        dest.writeTypedList(examSubjectChaptersArrayList);
    }
}
