/*
 * Exposes the plan list from a reply's Values key as a public field.
 */
package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Subscription {
    @SerializedName("Values")
    public ArrayList<Plan> planArrayList;
}
