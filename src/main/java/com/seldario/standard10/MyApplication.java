/*
 * Initializes the DroidNet connectivity library once when the application process starts.
 */
package com.seldario.standard10;

import android.app.Application;

import com.droidnet.DroidNet;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DroidNet.init(this);
    }
}
