/*
 * One chapter within an exam subject, with its key and name read from JSON plus a selection flag
 * that has no SerializedName annotation. The class is Parcelable, so the selection is kept when
 * the object is passed between components. The Parcel order is key, then name, then the flag.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExamSubjectChapters implements Parcelable {

    @SerializedName("ChapterKey")
    private String ChapterKey = "";
    @SerializedName("ChapterName")
    private String ChapterName = "";
    /**
     * This field is not annotated, but Gson still maps fields by their own name, so a JSON key
     * "isSelected" would also set it.
     */
    private boolean isSelected = false;

    public ExamSubjectChapters() {

    }


    protected ExamSubjectChapters(Parcel in) {
        ChapterKey = in.readString();
        ChapterName = in.readString();
        // Parcel.readBoolean and writeBoolean exist only from API level 29, so this class needs
        // that platform level at runtime.
        isSelected = in.readBoolean();
    }

    public static final Creator<ExamSubjectChapters> CREATOR = new Creator<ExamSubjectChapters>() {
        @Override
        public ExamSubjectChapters createFromParcel(Parcel in) {
            return new ExamSubjectChapters(in);
        }

        @Override
        public ExamSubjectChapters[] newArray(int size) {
            return new ExamSubjectChapters[size];
        }
    };

    public String getChapterKey() {
        return ChapterKey;
    }

    public void setChapterKey(String chapterKey) {
        ChapterKey = chapterKey;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ChapterKey);
        dest.writeString(ChapterName);
        dest.writeBoolean(isSelected);
    }
}
