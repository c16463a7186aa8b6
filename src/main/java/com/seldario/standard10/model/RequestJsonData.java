/*
 * Two public strings that Gson maps to the JSON keys Key and Date.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

public class RequestJsonData {

    @SerializedName("Key")
    public String Key = "";
    @SerializedName("Date")
    public String Date = "";

}
