/*
 * Plain Gson model of a user profile with public fields and no accessors, so other code reads and
 * writes the fields directly.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("Id")
    public int Id = 0;
    @SerializedName("FirstName")
    public String FirstName = "";
    @SerializedName("LastName")
    public String LastName = "";
    @SerializedName("Email")
    public String Email = "";
    @SerializedName("Mobile")
    public String Mobile = "";
    @SerializedName("SchoolName")
    public String SchoolName = "";
    @SerializedName("City")
    public String City = "";
    @SerializedName("GroupName")
    public String GroupName = "";
    @SerializedName("CustomerType")
    public String CustomerType = "";
    @SerializedName("DeviceId")
    public String DeviceId = "";
    @SerializedName("DeviceToken")
    public String DeviceToken = "";
    @SerializedName("Standard")
    public String Standard = "";
    @SerializedName("Stream")
    public String Stream = "";
    /**
     * IsDemo starts true and IsBlock starts false. Gson keeps these defaults when the keys are
     * absent, so a sparse reply yields a demo, unblocked user.
     */
    @SerializedName("IsDemo")
    public boolean IsDemo = true;
    @SerializedName("IsBlock")
    public boolean IsBlock = false;
    @SerializedName("AppVersion")
    public String AppVersion = "";
    @SerializedName("ExpiryDate")
    public String ExpiryDate = "";
}
