/*
 * Holds the Questions array that Gson decodes from a QuestionResponse's Item object; the list
 * starts empty, so an absent key leaves no null.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionItem {

    @SerializedName("Questions")
    private ArrayList<Questions> questionsArrayList = new ArrayList<>();

    public ArrayList<Questions> getQuestionsArrayList() {
        return questionsArrayList;
    }

    public void setQuestionsArrayList(ArrayList<Questions> questionsArrayList) {
        this.questionsArrayList = questionsArrayList;
    }
}
