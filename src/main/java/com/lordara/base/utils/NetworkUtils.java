/*
 * Checks connectivity through ConnectivityManager and reads MAC addresses. The wired MAC comes
 * from the eth0 sysfs file and the Wi-Fi MAC from WifiManager. Any missing piece becomes false or
 * "".
 */
package com.lordara.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络工具
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        if (context == null) return false;
        // The application context is used to fetch the system service, so the lookup does not
        // depend on the caller's component.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that exists but is not yet connected still gives false.
        return info != null && info.isConnected();
    }

    /**
     * 有线网卡 MAC，读取失败时为空串
     */
    public static String getMac(Context context) {
        // readString returns "" when the file cannot be read. trim strips any trailing newline
        // from the file content.
        return FileUtils.readString("/sys/class/net/eth0/address").trim();
    }

    /**
     * 无线网卡 MAC
     */
    public static String getWifiMac(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // A null WifiInfo and a null MAC both give "".
        return mac == null ? "" : mac;
    }
}
