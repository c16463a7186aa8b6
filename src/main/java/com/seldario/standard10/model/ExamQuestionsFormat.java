/*
 * Plain holder that pairs a text value with a selection flag. It has no JSON mapping or Parcelable
 * support, and its fields start as an empty string and false.
 */
package com.seldario.standard10.model;

public class ExamQuestionsFormat {

    private String strValue = "";
    private boolean isSelected = false;

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
