/*
 * Carries one question's images, answer options and correct answer as Gson decodes them, plus
 * several fields that have no SerializedName key, and passes them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor carry seven fields in one fixed order,
 * three strings and then four ints. CREATOR rebuilds instances from that stream.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Questions implements Parcelable {

    @SerializedName("QuestionImage")
    private String QuestionImage = "";
    @SerializedName("AnswerImage")
    private String AnswerImage = "";

    /**
     * AnswerOptions is a single string; nothing here splits it into separate options.
     */
    @SerializedName("AnswerOptions")
    private String AnswerOptions = "";

    /**
     * CorrectAnswer and GivenAnswer are both ints starting at 0, so they can be compared directly.
     */
    @SerializedName("CorrectAnswer")
    private int CorrectAnswer = 0;

    private String QuestionImageName = "";
    private String AnswerImageName = "";

    /**
     * GivenAnswer, ViewQuestion and resultCurrentPosition have no SerializedName, but they are
     * still written to the Parcel after CorrectAnswer.
     */
    private int GivenAnswer = 0;
    private int ViewQuestion = 0;
    private int resultCurrentPosition = 0;

    public String getQuestionImage() {
        return QuestionImage;
    }

    public void setQuestionImage(String questionImage) {
        QuestionImage = questionImage;
    }

    public String getAnswerImage() {
        return AnswerImage;
    }

    public void setAnswerImage(String answerImage) {
        AnswerImage = answerImage;
    }

    public String getAnswerOptions() {
        return AnswerOptions;
    }

    public void setAnswerOptions(String answerOptions) {
        AnswerOptions = answerOptions;
    }

    public int getCorrectAnswer() {
        return CorrectAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        CorrectAnswer = correctAnswer;
    }

    public int getGivenAnswer() {
        return GivenAnswer;
    }

    public void setGivenAnswer(int givenAnswer) {
        GivenAnswer = givenAnswer;
    }

    public int getViewQuestion() {
        return ViewQuestion;
    }

    public void setViewQuestion(int viewQuestion) {
        ViewQuestion = viewQuestion;
    }

    public int getResultCurrentPosition() {
        return resultCurrentPosition;
    }

    public void setResultCurrentPosition(int resultCurrentPosition) {
        this.resultCurrentPosition = resultCurrentPosition;
    }

    public String getQuestionImageName() {
        return QuestionImageName;
    }

    public void setQuestionImageName(String questionImageName) {
        QuestionImageName = questionImageName;
    }

    public String getAnswerImageName() {
        return AnswerImageName;
    }

    public void setAnswerImageName(String answerImageName) {
        AnswerImageName = answerImageName;
    }

    public Questions() {
    }

    /**
     * Reads three strings and then four ints in writeToParcel's order. Reordering the int reads
     * would not throw; it would, for example, hand GivenAnswer's value to ViewQuestion.
     */
    protected Questions(Parcel in) {
        this.QuestionImage = in.readString();
        this.AnswerImage = in.readString();
        this.AnswerOptions = in.readString();
        this.CorrectAnswer = in.readInt();
        this.GivenAnswer = in.readInt();
        this.ViewQuestion = in.readInt();
        this.resultCurrentPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.QuestionImage);
        dest.writeString(this.AnswerImage);
        dest.writeString(this.AnswerOptions);
        dest.writeInt(this.CorrectAnswer);
        dest.writeInt(this.GivenAnswer);
        dest.writeInt(this.ViewQuestion);
        dest.writeInt(this.resultCurrentPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel Questions objects; newArray only
     * allocates.
     */
    public static final Creator<Questions> CREATOR = new Creator<Questions>() {
        @Override
        public Questions createFromParcel(Parcel source) {
            return new Questions(source);
        }

        @Override
        public Questions[] newArray(int size) {
            return new Questions[size];
        }
    };
}
