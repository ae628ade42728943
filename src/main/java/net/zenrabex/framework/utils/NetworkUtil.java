/*
 * Maps the active network, as ConnectivityManager reports it, to one of three int codes.
 */
package net.zenrabex.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's connection state.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * @return TYPE_NOT_CONNECTED (0) with no connection, else TYPE_WIFI or TYPE_MOBILE
     */
    public static int getConnectivityStatusString(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network and one not yet connected both count as not connected.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any connected type other than Wi-Fi, such as mobile data or Ethernet, reads as
        // TYPE_MOBILE.
        return TYPE_MOBILE;
    }
}
