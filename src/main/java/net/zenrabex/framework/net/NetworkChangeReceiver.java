package net.zenrabex.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zenrabex.framework.utils.NetworkUtil;

/**
 * Receives the local broadcast that ApplicationContext sends on each connectivity change, under
 * this class's name as the action, and tells its listener whether the device is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static NetworkChangeReceiver instance;

    private OnNetwordChanged onNetwordChanged;

    public static synchronized NetworkChangeReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkChangeReceiver();
        }
        return instance;
    }

    public void setOnNetwordChanged(OnNetwordChanged onNetwordChanged) {
        this.onNetwordChanged = onNetwordChanged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onNetwordChanged == null) {
            return;
        }
        if (NetworkUtil.getConnectivityStatusString(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
            onNetwordChanged.onLostConnect();
        } else {
            onNetwordChanged.onConnect();
        }
    }
}
