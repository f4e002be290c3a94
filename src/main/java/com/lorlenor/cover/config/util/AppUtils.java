package com.lorlenor.cover.config.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.lorlenor.cover.config.model.DeviceProfile;
import com.lorlenor.cover.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device lookups and settings of the ad config and reports.
 */
public class AppUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return getAppName(context, context.getPackageManager());
    }

    public static String getAppName(Context context, PackageManager pm) {
        CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
        return label == null ? null : label.toString();
    }

    public static String getChannel(Context context) {
        return DeviceUtils.getChannel(context);
    }

    public static String getIpAddress(Context context) {
        int ip = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * True when the connection goes through the system's proxy, or has no address of its own.
     */
    public static boolean isProxy(Context context, String ip) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getDefaultProxy() != null || ip == null || "0.0.0.0".equals(ip);
    }

    public static String getMacAddress(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    /**
     * The active network's type (ConnectivityManager.TYPE_*), -1 without one.
     */
    public static int getNetworkCode(Context context) {
        NetworkInfo info = com.lorlenor.cover.util.AppUtils.getConnection(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * 1 when the active network is connected, else 0.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = com.lorlenor.cover.util.AppUtils.getConnection(context);
        return info != null && info.isConnected() ? 1 : 0;
    }

    /**
     * The device snapshot that is reported.
     */
    public static String getInfo(Context context) {
        return new DeviceProfile(context).toJson().toString();
    }

    /**
     * The key of the records not yet confirmed by the server; a new one is made when none is kept.
     */
    public static String getPendingKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        String key = prefs.getString(Constants.PENDING_KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString(Constants.PENDING_KEY, key).commit();
        }
        return key;
    }

    public static void removePendingKey(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        if (key != null && key.equals(prefs.getString(Constants.PENDING_KEY, null))) {
            prefs.edit().remove(Constants.PENDING_KEY).commit();
        }
    }

    /**
     * Splits at each literal separator; a trailing one adds no empty field. Null gives null.
     */
    public static String[] split(String data, String separator) {
        if (data == null) {
            return null;
        }
        List fields = new ArrayList();
        int start = 0;
        for (int at; (at = data.indexOf(separator, start)) != -1; start = at + separator.length()) {
            fields.add(data.substring(start, at));
        }
        if (start < data.length()) {
            fields.add(data.substring(start));
        }
        return (String[]) fields.toArray(new String[fields.size()]);
    }
}
