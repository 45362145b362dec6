/*
 * getNetworkType reads the active network from the system ConnectivityManager and maps it to one
 * label. It checks, in order, whether a network is connected, whether it is Wi-Fi, whether it is
 * mobile, and then the mobile subtype. isNetworkAvailable is built on that label, and
 * NetworkChangeListener is the callback pair for connection changes.
 */
package com.dornenia.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network type as the framework names it: "disconnect", "wifi", "2g", "3g", "4g", or
 * "unknown" for a mobile network of another kind.
 */
public class NetworkUtils {

    /**
     * Told by NetworkReceiver (through QSTBaseActivity) when the connection changes.
     */
    public interface NetworkChangeListener {
        void onNetworkDisconnected();

        void onNetworkChanged(String networkType);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Only "disconnect" counts as unavailable, so "unknown" and every mobile generation count
        // as available.
        return !"disconnect".equals(getNetworkType(context));
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also gives "disconnect".
        if (info == null || !info.isConnected()) {
            return "disconnect";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any transport that is neither Wi-Fi nor mobile is "unknown", and its subtype is not
        // looked at.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // The mobile subtype picks the generation: for example, NETWORK_TYPE_HSPA gives "3g" and
        // NETWORK_TYPE_EDGE gives "2g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Subtypes not listed above, including newer ones, all fall to "unknown", even though
            // they are connected.
            default:
                return "unknown";
        }
    }
}
