package com.lorlenor.cover.core.util;

/**
 * JSON keys of the model package, and the request settings of the net package.
 */
public class Constants {
    public static final String KEY_1 = "a";
    public static final String KEY_2 = "b";
    public static final String KEY_3 = "c";
    public static final String KEY_4 = "d";
    public static final String KEY_5 = "e";
    public static final String KEY_6 = "f";
    public static final String KEY_7 = "g";
    public static final String KEY_8 = "h";
    public static final String KEY_9 = "i";
    public static final String KEY_10 = "j";
    public static final String KEY_11 = "k";
    public static final String KEY_12 = "l";
    public static final String KEY_13 = "m";
    public static final String KEY_14 = "n";
    public static final String KEY_15 = "o";
    public static final String KEY_16 = "p";
    public static final String KEY_17 = "q";
    public static final String KEY_18 = "r";
    public static final String KEY_19 = "s";
    public static final String KEY_20 = "t";
    public static final String KEY_21 = "u";
    public static final String KEY_22 = "v";
    public static final String KEY_23 = "w";
    public static final String KEY_24 = "x";
    public static final String CONFIG_KEY = "config";

    public static final String TAG = "cover";
    public static final String MSG_ERROR_CODE = "device check failed: ";
    public static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android)";
    public static final String CITY_URL = com.lorlenor.cover.util.Constants.SERVER + "/city";
    public static final int CODE_OK = 100061;
    public static final int CODE_NO_INTERNET = 100062;

    public static final String PARAM_CHARSET = "UTF-8";
    public static final String PROXY_SCHEME = "http";
    public static final String QUEUE_NAME_PREFIX = "queue-";
    // WAP access points and their operator proxies (settings; nothing is sent there here)
    public static final String WAP_APN_PRIMARY = "cmwap";
    public static final String WAP_APN_SECONDARY = "3gwap";
    public static final String WAP_APN_TERTIARY = "uniwap";
    public static final String WAP_APN_QUATERNARY = "wap";
    public static final String WAP_PROXY_HOST = System.getProperty("cover.wap.proxy", "127.0.0.1");
    public static final String ALT_WAP_APN = "ctwap";
    public static final String ALT_WAP_PROXY_HOST = System.getProperty("cover.ctwap.proxy", "127.0.0.1");
}
