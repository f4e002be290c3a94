package com.lorlenor.cover.config.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import org.json.JSONObject;

import com.lorlenor.cover.core.util.DeviceUtils;
import com.lorlenor.cover.config.util.AppUtils;
import com.lorlenor.cover.config.util.Constants;

/**
 * Differs from DeviceInfo in three ways. toJson returns the bare field object without the "a"
 * wrapper. "j" holds longitude and "k" latitude. proxyFlag is a boolean.
 */
public class DeviceProfile implements JsonModel {

    public String macAddress;
    public String channel;
    public boolean proxyFlag;
    public double latitude;
    public double longitude;
    public String networkType;
    public int networkState;
    public String androidId;
    public String imei;
    public String versionName;
    public int versionCode;
    public String packageName;
    public String appName;
    /**
     * Copied from DeviceInfo.version once, when this class initialises, so later changes to that
     * field are not seen here. fromJson overwrites this copy for every instance.
     */
    private static String sdkVersionName = DeviceInfo.version;
    public int sdkLevel = 3;
    public String sdkVersion;
    public String product;
    public String brand;
    public String model;
    public int densityDpi;
    public int screenWidth;
    public int screenHeight;

    public DeviceProfile(Context context) {
        PackageManager pm = context.getPackageManager();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PackageInfo pi;
        product = Build.PRODUCT;
        sdkVersion = Build.VERSION.SDK;
        packageName = context.getPackageName();
        // getDeviceId needs the phone-state permission; without it imei stays null.
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        androidId = AppUtils.getAndroidId(context);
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
        appName = AppUtils.getAppName(context, pm);
        Log.d(Constants.TAG, Constants.PREFIX + ":" + appName);
        macAddress = AppUtils.getMacAddress(context);
        // channel takes the network type reported by DeviceUtils, with Constants.UNKNOWN on null.
        // The networkType field itself is never set here.
        channel = DeviceUtils.getNetworkType(context);
        if (channel == null) {
            channel = Constants.UNKNOWN;
        }
        // Location and proxy are not looked up but fixed at 0.0 and false.
        latitude = 0.0;
        longitude = 0.0;
        proxyFlag = false;
        networkState = AppUtils.getNetworkCode(context);
    }

    @Override
    public String getKey() {
        return "a";
    }

    @Override
    public void fromJson(JSONObject jo) {
        try {
            if (jo != null) {
                // Absent keys give null, 0 or false, except networkState, which becomes 100008,
                // and sdkLevel, which becomes 0 rather than the default 3.
                sdkVersion = jo.isNull("a") ? null : jo.getString("a");
                product = jo.isNull("b") ? null : jo.getString("b");
                androidId = jo.isNull("c") ? null : jo.getString("c");
                imei = jo.isNull("d") ? null : jo.getString("d");
                versionName = jo.isNull("e") ? null : jo.getString("e");
                versionCode = jo.isNull("f") ? 0 : jo.getInt("f");
                densityDpi = jo.isNull("g") ? 0 : jo.getInt("g");
                screenWidth = jo.isNull("h") ? 0 : jo.getInt("h");
                screenHeight = jo.isNull("i") ? 0 : jo.getInt("i");
                longitude = jo.isNull("j") ? 0.0 : jo.getDouble("j");
                latitude = jo.isNull("k") ? 0.0 : jo.getDouble("k");
                networkType = jo.isNull("l") ? null : jo.getString("l");
                channel = jo.isNull("m") ? null : jo.getString("m");
                appName = jo.isNull("n") ? null : jo.getString("n");
                macAddress = jo.isNull("o") ? null : jo.getString("o");
                proxyFlag = jo.isNull("p") ? false : jo.getBoolean("p");
                packageName = jo.isNull("q") ? null : jo.getString("q");
                model = jo.isNull("r") ? null : jo.getString("r");
                networkState = jo.isNull("s") ? 100008 : jo.getInt("s");
                brand = jo.isNull("t") ? null : jo.getString("t");
                sdkVersionName = jo.isNull("u") ? null : jo.getString("u");
                sdkLevel = jo.isNull("v") ? 0 : jo.getInt("v");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if any put fails, as org.json does for NaN or infinite coordinates.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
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
            jo.put("j", longitude);
            jo.put("k", latitude);
            jo.put("l", networkType);
            jo.put("m", channel);
            jo.put("n", appName);
            jo.put("o", macAddress);
            jo.put("p", proxyFlag);
            jo.put("q", packageName);
            jo.put("r", model);
            jo.put("s", networkState);
            jo.put("t", brand);
            jo.put("u", sdkVersionName);
            jo.put("v", sdkLevel);
        } catch (Exception e) {
            e.printStackTrace();
            jo = null;
        }

        return jo;
    }

    @Override
    public String toString() {
        return "";
    }
}
