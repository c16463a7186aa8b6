/*
 * Models a subscription plan that Gson decodes, with prices as doubles and the expiry date as a
 * string, and lets it move between Android components as a Parcelable. The Parcel constructor
 * replays writeToParcel's sequence of ints, strings and doubles. CREATOR uses that constructor to
 * rebuild each plan. Subscription holds a list of these under its Values key.
 */
package com.seldario.standard10.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Plan implements Parcelable {
    @SerializedName("Id")
    private int Id = 0;
    @SerializedName("SubscriptionName")
    private String SubscriptionName = "";
    @SerializedName("Description")
    private String Description = "";
    /**
     * Prices are doubles, so a value such as 199.99 may not be held exactly; nothing here rounds
     * or formats it.
     */
    @SerializedName("ActualPrice")
    private double ActualPrice = 0.0;
    @SerializedName("OfferPrice")
    private double OfferPrice = 0.0;
    /**
     * The expiry date stays an unparsed string in whatever format the server sends.
     */
    @SerializedName("ExpiryDate")
    private String ExpiryDate = "";
    /**
     * IsActive is an int, not a boolean, so tests on it compare numbers.
     */
    @SerializedName("IsActive")
    private int IsActive = 0;
    @SerializedName("StandardId")
    private int StandardId = 0;
    /**
     * The JSON key here is NoOfDays, while Values uses NoofDays. Gson matches keys
     * case-sensitively, so the two spellings are not interchangeable.
     */
    @SerializedName("NoOfDays")
    private int NoOfDays = 0;
    @SerializedName("StandardName")
    private String StandardName = "";
    @SerializedName("SubjectName")
    private String SubjectName = "";
    @SerializedName("SubjectId")
    private int SubjectId = 0;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSubscriptionName() {
        return SubscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        SubscriptionName = subscriptionName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public double getActualPrice() {
        return ActualPrice;
    }

    public void setActualPrice(double actualPrice) {
        ActualPrice = actualPrice;
    }

    public double getOfferPrice() {
        return OfferPrice;
    }

    public void setOfferPrice(double offerPrice) {
        OfferPrice = offerPrice;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getStandardId() {
        return StandardId;
    }

    public void setStandardId(int standardId) {
        StandardId = standardId;
    }

    public int getNoOfDays() {
        return NoOfDays;
    }

    public void setNoOfDays(int noOfDays) {
        NoOfDays = noOfDays;
    }

    public String getStandardName() {
        return StandardName;
    }

    public void setStandardName(String standardName) {
        StandardName = standardName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }


    public Plan() {
    }

    /**
     * Reads in writeToParcel's order: an int, two strings, two doubles, a string, three ints, two
     * strings and an int. Reading a double where an int was written takes eight bytes instead of
     * four and shifts every later field.
     */
    protected Plan(Parcel in) {
        this.Id = in.readInt();
        this.SubscriptionName = in.readString();
        this.Description = in.readString();
        this.ActualPrice = in.readDouble();
        this.OfferPrice = in.readDouble();
        this.ExpiryDate = in.readString();
        this.IsActive = in.readInt();
        this.StandardId = in.readInt();
        this.NoOfDays = in.readInt();
        this.StandardName = in.readString();
        this.SubjectName = in.readString();
        this.SubjectId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor depends on, so a new field must be
        // added at matching positions in both places.
        dest.writeInt(this.Id);
        dest.writeString(this.SubscriptionName);
        dest.writeString(this.Description);
        dest.writeDouble(this.ActualPrice);
        dest.writeDouble(this.OfferPrice);
        dest.writeString(this.ExpiryDate);
        dest.writeInt(this.IsActive);
        dest.writeInt(this.StandardId);
        dest.writeInt(this.NoOfDays);
        dest.writeString(this.StandardName);
        dest.writeString(this.SubjectName);
        dest.writeInt(this.SubjectId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to unparcel Plan instances; newArray only allocates.
     */
    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel source) {
            return new Plan(source);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
