/*
 * Envelope that Gson fills from a response: an ExamItem under "Item", plus the code, message and
 * two validity flags. Its shape matches DeviceResponse and differs only in the type held under
 * "Item".
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

public class ExamResponse {

    /**
     * This field has no default, so examItem stays null when "Item" is missing. By contrast, the
     * list inside ExamItem starts empty.
     */
    @SerializedName("Item")
    private ExamItem examItem;
    @SerializedName("Code")
    private int Code = 0;
    @SerializedName("Message")
    private String Message = "";
    @SerializedName("IsValid")
    private boolean IsValid = false;
    @SerializedName("IsSuccessStatusCode")
    private boolean IsSuccessStatusCode = false;

    public ExamItem getExamItem() {
        return examItem;
    }

    public void setExamItem(ExamItem examItem) {
        this.examItem = examItem;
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
