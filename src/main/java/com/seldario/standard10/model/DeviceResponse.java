/*
 * Envelope that Gson fills from a response: a User under "Item", plus the numeric code, message
 * and two validity flags sent alongside it. The field names match the capitalised JSON keys, and
 * the getters and setters expose them in camel case.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

public class DeviceResponse {

    /**
     * This field has no default, so user is null when "Item" is missing, and callers should check
     * it before use.
     */
    @SerializedName("Item")
    private User user;
    @SerializedName("Code")
    private int Code = 0;
    @SerializedName("Message")
    private String Message = "";
    @SerializedName("IsValid")
    private boolean IsValid = false;
    @SerializedName("IsSuccessStatusCode")
    private boolean IsSuccessStatusCode = false;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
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
