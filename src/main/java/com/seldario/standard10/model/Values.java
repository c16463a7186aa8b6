/*
 * Describes one order record that Gson decodes from an element of OrderResponse's Values array. It
 * combines subscription details (name, description, days and prices) with order data such as
 * customer, order date, status and signature, all stored as received with no parsing. Unlike Plan,
 * it is not Parcelable, so it cannot be put into an Android Parcel as it stands.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

public class Values {

    /**
     * Id and SubscriptionId come from separate keys; nothing here links SubscriptionId to a Plan's
     * Id.
     */
    @SerializedName("Id")
    private int Id = 0;
    @SerializedName("SubscriptionId")
    private int SubscriptionId = 0;

    @SerializedName("SubscriptionName")
    private String SubscriptionName = "";
    @SerializedName("Description")
    private String Description = "";

    @SerializedName("CustomerId")
    private int CustomerId = 0;
    /**
     * The key is spelled NoofDays here but NoOfDays in Plan. Gson matches keys case-sensitively,
     * so each class reads only its own spelling.
     */
    @SerializedName("NoofDays")
    private int NoofDays = 0;
    @SerializedName("ExpiryDate")
    private String ExpiryDate = "";

    /**
     * Prices are doubles and may not hold decimal amounts such as 199.99 exactly; nothing here
     * rounds them.
     */
    @SerializedName("ActualPrice")
    private double ActualPrice = 0.0;
    @SerializedName("OfferPrice")
    private double OfferPrice = 0.0;
    /**
     * OrderDate, Status and Signature are raw strings; no date parsing or allowed status values
     * are enforced here.
     */
    @SerializedName("OrderDate")
    private String OrderDate = "";
    @SerializedName("Status")
    private String Status = "";
    @SerializedName("Signature")
    private String Signature = "";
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

    public int getSubscriptionId() {
        return SubscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        SubscriptionId = subscriptionId;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public int getNoofDays() {
        return NoofDays;
    }

    public void setNoofDays(int noofDays) {
        NoofDays = noofDays;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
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


    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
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
}
