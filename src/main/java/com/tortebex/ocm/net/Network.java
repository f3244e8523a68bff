/*
 * Static helpers that ask the system ConnectivityManager and WifiManager about network state,
 * keeping nothing between calls. isNetworkConnected and isNetworkConnecting look only at the
 * active network and differ in whether a link still being set up counts. The three transport
 * checks scan every known network on Lollipop and later and return true at the first match. On
 * older releases they fall back to the active network's legacy type.
 */
package com.tortebex.ocm.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class Network {

    public static boolean isNetworkConnected(Context context) {

        // If getSystemService returns null, the method answers false instead of throwing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isConnected;
    }

    public static boolean isNetworkConnecting(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // isConnectedOrConnecting is also true while the link is still being established, so
            // this can return true when isNetworkConnected returns false.
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return isConnected;
    }

    public static void setWifiConnection(Context context, boolean connect) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Turns Wi-Fi on or off; the boolean from setWifiEnabled is discarded, so a refused
        // request goes unreported.
        wifiManager.setWifiEnabled(connect);
    }

    public static boolean isWifiConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Lollipop added per-network capabilities; earlier releases only expose the active network
        // and its type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Every known network is checked, not just the default one. With both Wi-Fi and
            // cellular up, this method and isMobileDataConnected both return true.
            android.net.Network[] networks = cm.getAllNetworks();

            for (android.net.Network network : networks) {

                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                // getNetworkCapabilities returns null for a network the manager no longer knows,
                // so such a network is skipped.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                }
            }


        } else {

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The pre-Lollipop path checks only the active network, and only if it is connected.
            boolean connected = activeNetwork != null && activeNetwork.isConnected();

            boolean isWiFi = false;
            if (connected) {
                isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            }

            return isWiFi;

        }

        // Reached on the Lollipop path when no network has Wi-Fi transport, including when the
        // array is empty.
        return false;
    }

    public static boolean isEthConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            android.net.Network[] networks = cm.getAllNetworks();

            for (android.net.Network network : networks) {

                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                // Same scan as isWifiConnected, matching ethernet transport instead.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true;
                }
            }


        } else {

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean connected = activeNetwork != null && activeNetwork.isConnected();

            boolean isEth = false;
            if (connected) {
                // 9 is the legacy ethernet network type
                isEth = activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET;
            }

            return isEth;

        }

        // Reached when no known network reports ethernet transport.
        return false;
    }

    public static boolean isMobileDataConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            android.net.Network[] networks = cm.getAllNetworks();

            for (android.net.Network network : networks) {

                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                // Cellular counts even when it is not the default network, for example while Wi-Fi
                // is also connected.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                }
            }


        } else {

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean connected = activeNetwork != null && activeNetwork.isConnected();

            boolean isMobile = false;
            if (connected) {
                isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            }

            return isMobile;
        }

        // Reached when no known network reports cellular transport.
        return false;
    }
}
