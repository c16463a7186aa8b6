/*
 * Stand-in for DroidNet 2.0.0 (com.droidnet, not served here).
 * Small working replacement: a singleton on the application context that tells each listener the
 * current state (the active network is connected, from ConnectivityManager) on the main looper
 * soon after it is added, and again on every CONNECTIVITY_ACTION broadcast while listeners exist.
 * It does not probe the internet.
 */
package com.droidnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class DroidNet {

    private static DroidNet instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<DroidListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private DroidNet(Context context) {
        this.context = context;
    }

    /**
     * Keeps one instance per application; a new Application (as each Robolectric test makes)
     * gets a new one.
     */
    public static DroidNet init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DroidNet(context.getApplicationContext());
        }
        return instance;
    }

    public static DroidNet getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DroidNet.init(context) must be called first");
        }
        return instance;
    }

    public void addInternetConnectivityListener(final DroidListener listener) {
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean connected = isConnected();
                    for (DroidListener l : new ArrayList<>(listeners)) {
                        l.onInternetConnectivityChanged(connected);
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInternetConnectivityChanged(isConnected());
                }
            }
        });
    }

    public void removeInternetConnectivityChangeListener(DroidListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
