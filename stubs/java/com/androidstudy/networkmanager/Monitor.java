/*
 * Stand-in for Tovuti's Monitor (com.androidstudy.networkmanager, not served here).
 * Small working replacement: holds the listener type Tovuti.monitor() takes.
 */
package com.androidstudy.networkmanager;

public interface Monitor {

    interface ConnectivityListener {
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
