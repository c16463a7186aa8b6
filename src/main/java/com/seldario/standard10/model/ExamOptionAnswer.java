/*
 * Plain holder with no JSON mapping. It pairs an option's text with two int answer values, one
 * stored as correct and one as given, and leaves comparing them to callers.
 */
package com.seldario.standard10.model;

public class ExamOptionAnswer {

    private String strValue = "";
    private int CorrectAnswer = 0;
    private int GivenAnswer = 0;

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

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

}
