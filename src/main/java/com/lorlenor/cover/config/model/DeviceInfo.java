package com.lorlenor.cover.config.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONObject;

import com.lorlenor.cover.config.util.AppUtils;
import com.lorlenor.cover.config.util.Constants;

/**
 * Device and app snapshot, wrapped under key "a" by toJson. Here "j" is latitude and "k"
 * longitude, the reverse of DeviceProfile.
 */
class DeviceInfo implements JsonModel {
    /**
     * This field is static and shared. fromJson overwrites it for every instance, and
     * DeviceProfile copies it once when that class initialises.
     */
    public static String version = "1.0.9";

    public int proxyFlag;
    public String operator;
    public double latitude;
    public double longitude;
    public String ipAddress;
    public String networkType;
    public int networkState;
    public int networkCode;
    public String imei;
    public String androidId;
    public String macAddress;
    public String versionName;
    public int versionCode;
    public String packageName;
    public String appName;
    public String channel;
    public String sdkVersion;
    public String product;
    public int densityDpi;
    public int screenWidth;
    public int screenHeight;

    public DeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        androidId = AppUtils.getAndroidId(context);
        // getDeviceId needs the phone-state permission; without it imei stays null.
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        macAddress = AppUtils.getMacAddress(context);
        product = Build.PRODUCT;
        sdkVersion = Build.VERSION.SDK;
        packageName = context.getPackageName();
        networkCode = AppUtils.getNetworkCode(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // If the package lookup fails, versionName stays null and versionCode stays 0.
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        channel = AppUtils.getChannel(context);
        appName = AppUtils.getAppName(context);
        if (appName == null) {
            appName = Constants.UNKNOWN;
        }

        // ipAddress must be read before proxyFlag, which is computed from it.
        ipAddress = AppUtils.getIpAddress(context);
        proxyFlag = AppUtils.isProxy(context, ipAddress) ? 1 : 0;
        networkState = AppUtils.getNetworkState(context);
    }

    @Override
    public String getKey() {
        return "a";
    }

    /**
     * Missing keys reset fields to null or 0, except networkCode, which becomes 100008. A null jo
     * leaves every field unchanged.
     */
    @Override
    public void fromJson(JSONObject jo) {
        try {
            if (jo != null) {
                sdkVersion = jo.isNull("a") ? null : jo.getString("a");
                product = jo.isNull("b") ? null : jo.getString("b");
                androidId = jo.isNull("c") ? null : jo.getString("c");
                imei = jo.isNull("d") ? null : jo.getString("d");
                versionName = jo.isNull("e") ? null : jo.getString("e");
                versionCode = jo.isNull("f") ? 0 : jo.getInt("f");
                densityDpi = jo.isNull("g") ? 0 : jo.getInt("g");
                screenWidth = jo.isNull("h") ? 0 : jo.getInt("h");
                screenHeight = jo.isNull("i") ? 0 : jo.getInt("i");
                latitude = jo.isNull("j") ? 0.0 : jo.getDouble("j");
                longitude = jo.isNull("k") ? 0.0 : jo.getDouble("k");
                networkType = jo.isNull("l") ? null : jo.getString("l");
                appName = jo.isNull("m") ? null : jo.getString("m");
                channel = jo.isNull("n") ? null : jo.getString("n");
                macAddress = jo.isNull("o") ? null : jo.getString("o");
                packageName = jo.isNull("p") ? null : jo.getString("p");
                operator = jo.isNull("q") ? null : jo.getString("q");
                networkCode = jo.isNull("r") ? 100008 : jo.getInt("r");
                // This writes the static field, so a missing "s" sets version to null for all
                // instances.
                version = jo.isNull("s") ? null : jo.getString("s");
                ipAddress = jo.isNull("t") ? null : jo.getString("t");
                proxyFlag = jo.isNull("u") ? 0 : jo.getInt("u");
                networkState = jo.isNull("v") ? 0 : jo.getInt("v");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces {"a": {fields}}. Returns null if any put fails, as org.json does for NaN or
     * infinite latitude and longitude.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            jo.put("a", sdkVersion);
            jo.put("b", product);
            jo.put("c", androidId);
            jo.put("d", imei);
            jo.put("e", versionName);
            jo.put("f", versionCode);
            jo.put("g", densityDpi);
            jo.put("h", screenWidth);
            jo.put("i", screenHeight);
            jo.put("j", latitude);
            jo.put("k", longitude);
            jo.put("l", networkType);
            jo.put("m", appName);
            jo.put("n", channel);
            jo.put("o", macAddress);
            jo.put("p", packageName);
            jo.put("q", operator);
            jo.put("r", networkCode);
            jo.put("s", version);
            jo.put("t", ipAddress);
            jo.put("u", proxyFlag);
            jo.put("v", networkState);
            result.put(getKey(), jo);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public String toString() {
        return "";
    }
}
