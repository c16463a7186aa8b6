/*
 * Holds one exam entry that Gson decodes from keys such as Id, Name and Subjects, and lets it move
 * between Android components as a Parcelable. The constructor that takes a Parcel reads the fields
 * in exactly the order writeToParcel writes them. CREATOR is the hook Android uses to rebuild
 * instances, and the nested ExamSubjects list is rebuilt through its own CREATOR. Scalar fields
 * start at 0 or an empty string and the list starts empty, so a key absent from the JSON leaves
 * that default in place.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Exams implements Parcelable {

    @SerializedName("Id")
    private int Id = 0;
    @SerializedName("IsSubject")
    private int IsSubject = 0;
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("Color")
    private String Color = "";
    /**
     * The marks arrive as strings, not numbers, so any arithmetic on them needs parsing first.
     */
    @SerializedName("CorrectAnswerMark")
    private String CorrectAnswerMark = "";
    @SerializedName("WrongAnswerMark")
    private String WrongAnswerMark = "";
    @SerializedName("QuestionTime")
    private int QuestionTime = 0;

    /**
     * ExamFormats and PracticeFormat are kept as raw strings; nothing here splits or checks what
     * they contain.
     */
    @SerializedName("ExamFormats")
    private String ExamFormats = "";

    @SerializedName("PracticeFormat")
    private String PracticeFormat = "";
    @SerializedName("ExamViewNTA")
    private int ExamViewNTA = 0;

    /**
     * Starts as an empty list, so a freshly built Exams, or one decoded without a Subjects key,
     * can be iterated without a null check.
     */
    @SerializedName("Subjects")
    private ArrayList<ExamSubjects> examSubjectsArrayList = new ArrayList<>();


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIsSubject() {
        return IsSubject;
    }

    public void setIsSubject(int isSubject) {
        IsSubject = isSubject;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getCorrectAnswerMark() {
        return CorrectAnswerMark;
    }

    public void setCorrectAnswerMark(String correctAnswerMark) {
        CorrectAnswerMark = correctAnswerMark;
    }

    public String getWrongAnswerMark() {
        return WrongAnswerMark;
    }

    public void setWrongAnswerMark(String wrongAnswerMark) {
        WrongAnswerMark = wrongAnswerMark;
    }

    public String getExamFormats() {
        return ExamFormats;
    }

    public void setExamFormats(String examFormats) {
        ExamFormats = examFormats;
    }


    public String getPracticeFormat() {
        return PracticeFormat;
    }

    public void setPracticeFormat(String practiceFormat) {
        PracticeFormat = practiceFormat;
    }

    public int getExamViewNTA() {
        return ExamViewNTA;
    }

    public void setExamViewNTA(int examViewNTA) {
        ExamViewNTA = examViewNTA;
    }

    public ArrayList<ExamSubjects> getExamSubjectsArrayList() {
        return examSubjectsArrayList;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show
     * here; a null argument makes the getter return null.
     */
    public void setExamSubjectsArrayList(ArrayList<ExamSubjects> examSubjectsArrayList) {
        this.examSubjectsArrayList = examSubjectsArrayList;
    }

    public int getQuestionTime() {
        return QuestionTime;
    }

    public void setQuestionTime(int questionTime) {
        QuestionTime = questionTime;
    }

    public Exams() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor must read the same types in
        // the same sequence, or every later field is read from the wrong place.
        dest.writeInt(this.Id);
        dest.writeInt(this.IsSubject);
        dest.writeString(this.Name);
        dest.writeString(this.Color);
        dest.writeString(this.CorrectAnswerMark);
        dest.writeString(this.WrongAnswerMark);
        dest.writeInt(this.QuestionTime);
        dest.writeString(this.ExamFormats);
        dest.writeString(this.PracticeFormat);
        dest.writeInt(this.ExamViewNTA);
        // writeTypedList writes the list size and then each element, or a -1 marker for a null
        // list, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.examSubjectsArrayList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Mirrors writeToParcel step for step, so adding a field means adding it at the same position
     * in both methods.
     */
    protected Exams(Parcel in) {
        this.Id = in.readInt();
        this.IsSubject = in.readInt();
        this.Name = in.readString();
        this.Color = in.readString();
        this.CorrectAnswerMark = in.readString();
        this.WrongAnswerMark = in.readString();
        this.QuestionTime = in.readInt();
        this.ExamFormats = in.readString();
        this.PracticeFormat = in.readString();
        this.ExamViewNTA = in.readInt();
        this.examSubjectsArrayList = in.createTypedArrayList(ExamSubjects.CREATOR);
    }

    /**
     * Android looks up this static field by name when it unparcels an Exams, including inside
     * other objects' typed lists; newArray only allocates an empty array of the given size.
     */
    public static final Creator<Exams> CREATOR = new Creator<Exams>() {
        @Override
        public Exams createFromParcel(Parcel source) {
            return new Exams(source);
        }

        @Override
        public Exams[] newArray(int size) {
            return new Exams[size];
        }
    };
}
