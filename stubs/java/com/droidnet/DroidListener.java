/*
 * Stand-in for DroidNet 2.0.0's DroidListener (com.droidnet, not served here).
 * Small working replacement: the callback DroidNet tells of the connectivity state.
 */
package com.droidnet;

public interface DroidListener {

    void onInternetConnectivityChanged(boolean isConnected);
}
