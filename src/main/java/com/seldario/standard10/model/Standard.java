package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

/**
 * Root of data.json. The subject starts as an empty Subject, so getSubject() is not null before
 * data.json is read or when the key is absent.
 */
public class Standard {

    @SerializedName("subject")
    private Subject subject = new Subject();

    public Subject getSubject() {
        return subject;
    }
}
