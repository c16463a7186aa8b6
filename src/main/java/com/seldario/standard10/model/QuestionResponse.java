/*
 * Top-level Gson target for a questions reply. It pairs the Item payload with the Code, Message,
 * IsValid and IsSuccessStatusCode values, each of which defaults to 0, an empty string or false
 * when its key is missing.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

public class QuestionResponse {

    /**
     * Unlike the other fields, questionItem has no initializer and is null when the reply has no
     * Item key, so callers must check it before reading questions.
     */
    @SerializedName("Item")
    private QuestionItem questionItem;

    @SerializedName("Code")
    private int Code = 0;
    @SerializedName("Message")
    private String Message = "";
    @SerializedName("IsValid")
    private boolean IsValid = false;
    @SerializedName("IsSuccessStatusCode")
    private boolean IsSuccessStatusCode = false;


    public QuestionItem getQuestionItem() {
        return questionItem;
    }

    public void setQuestionItem(QuestionItem questionItem) {
        this.questionItem = questionItem;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * The accessor names drop the Is prefix, but the JSON keys stay IsValid and
     * IsSuccessStatusCode through SerializedName.
     */
    public boolean isValid() {
        return IsValid;
    }

    public void setValid(boolean valid) {
        IsValid = valid;
    }

    public boolean isSuccessStatusCode() {
        return IsSuccessStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        IsSuccessStatusCode = successStatusCode;
    }
}
