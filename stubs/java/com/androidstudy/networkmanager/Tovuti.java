/*
 * Stand-in for Tovuti (com.androidstudy.networkmanager, not served here).
 * Small working replacement keyed per Context: monitor() reports the current state once, soon, on
 * the main looper, then on every CONNECTIVITY_ACTION broadcast; stop() ends that Context's
 * monitors. connectionType is the active network's type (-1 when none); isFast is not measured
 * and equals isConnected.
 */
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public class Tovuti {

    private static final HashMap<Context, Tovuti> instances = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Monitor.ConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private Tovuti(Context context) {
        this.context = context;
    }

    public static Tovuti from(Context context) {
        Tovuti tovuti = instances.get(context);
        if (tovuti == null) {
            tovuti = new Tovuti(context);
            instances.put(context, tovuti);
        }
        return tovuti;
    }

    public Tovuti monitor(final Monitor.ConnectivityListener listener) {
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    for (Monitor.ConnectivityListener l : new ArrayList<>(listeners)) {
                        report(l);
                    }
                }
            };
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    report(listener);
                }
            }
        });
        return this;
    }

    public void stop() {
        listeners.clear();
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        instances.remove(context);
    }

    private void report(Monitor.ConnectivityListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        listener.onConnectivityChanged(info != null ? info.getType() : -1, connected, connected);
    }
}
