package com.lorlenor.cover.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lorlenor.cover.core.ServerClient;
import com.lorlenor.cover.download2.util.Constants;
import com.lorlenor.cover.util.AppUtils;

import java.io.File;

/**
 * Device lookups through the platform's services.
 */
public class DeviceUtils {

    /**
     * The CHANNEL meta-data of the application, the default channel when it has none.
     */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString(Constants.CHANNEL_KEY) != null) {
                return meta.getString(Constants.CHANNEL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return Constants.DEFAULT_CHANNEL;
    }

    /**
     * The first signing certificate in character form, null when the package has none.
     */
    public static String getSignature(Context context, PackageManager pm) throws PackageManager.NameNotFoundException {
        Signature[] signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        return signatures == null || signatures.length == 0 ? null : signatures[0].toCharsString();
    }

    /**
     * The active network's type name (WIFI, MOBILE), null without one.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = AppUtils.getConnection(context);
        return info == null ? null : info.getTypeName();
    }

    /**
     * The last known location of any provider, null when there is none or it may not be read.
     */
    public static Location getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
        }
        return null;
    }

    /**
     * The server's name for the city at that place, null when it has none.
     */
    public static String getCityName(double lon, double lat) {
        return ServerClient.fetch(null, com.lorlenor.cover.core.util.Constants.CITY_URL + "?lon=" + lon + "&lat=" + lat);
    }

    /**
     * True when an su binary is on the system.
     */
    public static boolean isRooted(Context context) {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 100061 when the app may use the network, 100062 when it lacks the permission.
     */
    public static int getErrorCode(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                ? com.lorlenor.cover.core.util.Constants.CODE_OK : com.lorlenor.cover.core.util.Constants.CODE_NO_INTERNET;
    }
}
