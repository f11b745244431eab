/*
 * Reports connectivity from the active network info, using the application context held by Utils.
 * Both checks return false when the ConnectivityManager or the active network is missing.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前是否为 wifi
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // The type check alone decides; it does not also require the network to be connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络是否可用
     */
    public static boolean isConnectIsNomarl() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
