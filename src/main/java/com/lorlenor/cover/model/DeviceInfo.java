package com.lorlenor.cover.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lorlenor.cover.overlay.NetworkUtils;
import com.lorlenor.cover.core.util.Constants;
import com.lorlenor.cover.core.util.DeviceUtils;

import org.json.JSONObject;

/**
 * Snapshot of the device and the host app. The constructor gathers it, toJson sends it, and
 * fromJson reads the same keys back.
 */
public class DeviceInfo implements JsonEntity {

    /**
     * This is static, so fromJson on any instance changes the value that every instance sends.
     */
    public static String libVersion = "1.0.5";
    public String sdkVersion = Build.VERSION.SDK; // Android版本
    public String model = Build.PRODUCT; // 手机型号
    public String channel; // Android渠道
    public String imei; // IMEI
    public String appVersionName; // versionName
    public int appVersionCode; // versionCode
    public int densityDpi; // 屏幕分辨率
    public int screenWidth; // 屏幕分辨率
    public int screenHeight; // 屏幕分辨率
    public double latitude; // 纬度
    public double longitude; // 经度
    public String address; // 所在城市
    public String userAgent; // UserAgent
    public String appSignature; // 应用签名
    public String networkType; // 网络类型
    public boolean isRooted; // 是否获取最高权限
    public String packageName; // 当前包名
    public String sessionId; // 会话ID
    public int errorCode; // 错误码
    public String carrier; // 运营商
    public int protocolVersion = 3; // 协议版本

    /**
     * Every lookup below runs inline in the constructor. A field whose lookup fails keeps its
     * default: null, 0, 0.0 or false.
     */
    public DeviceInfo(Context context) {
        // 当前包名
        packageName = context.getPackageName();

        // 获取渠道名
        channel = DeviceUtils.getChannel(context);

        // IMEI
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; without it imei stays null.
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
        }

        // 屏幕分辨率
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // versionName / versionCode
        PackageManager pm = context.getPackageManager();
        // If the lookup fails, appVersionName stays null and appVersionCode stays 0.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // 获取应用签名
        try {
            appSignature = DeviceUtils.getSignature(context, pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        networkType = DeviceUtils.getNetworkType(context);


        // User Agent
        userAgent = NetworkUtils.getUserAgent(context);
        // The fallback ensures userAgent is never null once the constructor finishes.
        if (userAgent == null) {
            userAgent = Constants.DEFAULT_USER_AGENT;
        }

        // Without a location, latitude and longitude stay 0.0 and address stays null. address also
        // stays null when no city name is found.
        Location location = DeviceUtils.getLocation(context);
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();

            String LongdegreeToCity = DeviceUtils.getCityName(longitude, latitude);
            if (LongdegreeToCity != null) {
                address = LongdegreeToCity;
            }
        }
        // 是否获取最高权限
        isRooted = DeviceUtils.isRooted(context);

        // 错误检查: 100061 以外的值写入日志
        errorCode = DeviceUtils.getErrorCode(context);
        // This only logs. Construction continues, and errorCode is sent unchanged by toJson.
        if (errorCode != 100061) {
            Log.d(Constants.TAG, Constants.MSG_ERROR_CODE + errorCode);
        }

    }

    @Override
    public String getJsonKey() {
        return Constants.KEY_1;
    }

    @Override
    public void fromJson(JSONObject json) {
        // The keys mirror toJson so that a serialized instance reads back into the same fields. A
        // type mismatch stops parsing, and earlier fields stay overwritten.
        try {
            if (json != null) {
                sdkVersion = json.isNull(Constants.KEY_1) ? null : json.getString(Constants.KEY_1);
                model = json.isNull(Constants.KEY_2) ? null : json.getString(Constants.KEY_2);
                channel = json.isNull(Constants.KEY_3) ? null : json.getString(Constants.KEY_3);
                imei = json.isNull(Constants.KEY_4) ? null : json.getString(Constants.KEY_4);
                appVersionName = json.isNull(Constants.KEY_5) ? null : json.getString(Constants.KEY_5);
                appVersionCode = json.isNull(Constants.KEY_6) ? 0 : json.getInt(Constants.KEY_6);
                densityDpi = json.isNull(Constants.KEY_7) ? 0 : json.getInt(Constants.KEY_7);
                screenWidth = json.isNull(Constants.KEY_8) ? 0 : json.getInt(Constants.KEY_8);
                screenHeight = json.isNull(Constants.KEY_9) ? 0 : json.getInt(Constants.KEY_9);
                latitude = json.isNull(Constants.KEY_10) ? 0 : json.getDouble(Constants.KEY_10);
                longitude = json.isNull(Constants.KEY_11) ? 0 : json.getDouble(Constants.KEY_11);
                address = json.isNull(Constants.KEY_12) ? null : json.getString(Constants.KEY_12);
                userAgent = json.isNull(Constants.KEY_13) ? null : json.getString(Constants.KEY_13);
                appSignature = json.isNull(Constants.KEY_14) ? null : json.getString(Constants.KEY_14);
                networkType = json.isNull(Constants.KEY_15) ? null : json.getString(Constants.KEY_15);
                isRooted = json.isNull(Constants.KEY_16) ? false : json.getBoolean(Constants.KEY_16);
                packageName = json.isNull(Constants.KEY_17) ? null : json.getString(Constants.KEY_17);
                sessionId = json.isNull(Constants.KEY_18) ? null : json.getString(Constants.KEY_18);
                // A missing code falls back to 100008, not to the value the constructor would
                // read.
                errorCode = json.isNull(Constants.KEY_19) ? 100008 : json.getInt(Constants.KEY_19);
                carrier = json.isNull(Constants.KEY_20) ? null : json.getString(Constants.KEY_20);
                // A missing key sets the shared static field to null for every instance.
                libVersion = json.isNull(Constants.KEY_21) ? null : json.getString(Constants.KEY_21);
                // A missing key gives 0, not the initializer 3.
                protocolVersion = json.isNull(Constants.KEY_22) ? 0 : json.getInt(Constants.KEY_22);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // org.json's put drops the key when the value is null, so unset String fields are omitted.
        // A non-finite latitude or longitude makes put throw, and the method then returns null.
        try {
            json.put(Constants.KEY_1, sdkVersion);
            json.put(Constants.KEY_2, model);
            json.put(Constants.KEY_3, channel);
            json.put(Constants.KEY_4, imei);
            json.put(Constants.KEY_5, appVersionName);
            json.put(Constants.KEY_6, appVersionCode);
            json.put(Constants.KEY_7, densityDpi);
            json.put(Constants.KEY_8, screenWidth);
            json.put(Constants.KEY_9, screenHeight);
            json.put(Constants.KEY_10, latitude);
            json.put(Constants.KEY_11, longitude);
            json.put(Constants.KEY_12, address);
            json.put(Constants.KEY_13, userAgent);
            json.put(Constants.KEY_14, appSignature);
            json.put(Constants.KEY_15, networkType);
            json.put(Constants.KEY_16, isRooted);
            json.put(Constants.KEY_17, packageName);
            json.put(Constants.KEY_18, sessionId);
            json.put(Constants.KEY_19, errorCode);
            json.put(Constants.KEY_20, carrier);
            json.put(Constants.KEY_21, libVersion);
            json.put(Constants.KEY_22, protocolVersion);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public String toString() {
        return "";
    }
}
