/*
 * An Application subclass that stores itself on creation, so code without a Context, such as
 * ConnectivityReceiver.isConnected, can reach the application. getInstance returns null before
 * onCreate.
 */
package com.evbevio.men.suit.photo.editor;

import android.app.Application;

public class Template extends Application {

    private static Template mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Template getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
