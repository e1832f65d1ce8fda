// Stand-in for the Google Play services client: connect() signs in and reports it on the main thread; nothing is contacted.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private boolean connecting;
    private boolean connected;

    public GoogleApiClient(Context context) {
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
    }

    /** Signs in: the client is connected, and onConnected called, on the main thread's next turn. */
    public synchronized void connect() {
        if (connected || connecting)
            return;
        connecting = true;
        mainHandler.post(this::finishConnect);
    }

    private void finishConnect() {
        synchronized (this) {
            if (!connecting)
                return;
            connecting = false;
            connected = true;
        }
        for (ConnectionCallbacks callback : callbacks)
            callback.onConnected(null);
    }

    public synchronized void disconnect() {
        connecting = false;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}
