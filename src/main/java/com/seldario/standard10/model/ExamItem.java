/*
 * Holds the Exams list read from the JSON key "Exams". The list starts empty, so an absent key
 * leaves an empty list rather than null.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamItem {

    @SerializedName("Exams")
    private ArrayList<Exams> examsArrayList = new ArrayList<>();

    public ArrayList<Exams> getExamsArrayList() {
        return examsArrayList;
    }

    public void setExamsArrayList(ArrayList<Exams> examsArrayList) {
        this.examsArrayList = examsArrayList;
    }
}
